package com.quavano.muneris.android.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.quavano.muneris.unity.AndroidInAppBillingInterface;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

/**
 * Service that handles interaction between Unity and the Google Play billing
 * service.
 */
public class BillingService extends Service implements ServiceConnection
{
    private final IBinder binder = new LocalBinder();
    /**
     * Static so the static helpers can use it. Every send calls through it, so it must be set by
     * onServiceConnected and not yet cleared by unbind.
     */
    private static IMarketBillingService billingService;
    /**
     * The most recently constructed service. notifyRequestComplete and a failed purchase request
     * unbind through it.
     */
    private static BillingService instance = null;

    // Ensure complete before unbind
    private static Set<Long> pendingResponses = new HashSet<Long>();

    /**
     * Creates a new Google Play Billing service instance.
     */
    public BillingService()
    {
        instance = this;
    }

    /**
     * Local binder to expose current instance to activities.
     */
    public class LocalBinder extends Binder
    {
        BillingService getService()
        {
            return BillingService.this;
        }
    }

    /**
     * Called when Google Play Billing service is started.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // We want this service to continue running until it is explicitly stopped
        return Service.START_STICKY;
    }

    /**
     * Called when Google Play Billing service is destroyed.
     */
    @Override
    public void onDestroy()
    {
    }

    /**
     * Called from outside to bind to service.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * Called when connected to Google Play and ready for commands.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        Log.i("AndroidInAppBilling", "Service connected!");
        // Must be assigned before the first sendBillingRequest below, which calls through this
        // field.
        billingService = IMarketBillingService.Stub.asInterface(service);
        // The purchase starts only if this check returns RESULT_OK. Any other code, or a remote
        // error, fails the purchase.
        Bundle response = sendBillingRequest(BillingService.makeRequestBundle("CHECK_BILLING_SUPPORTED"));
        
        if (response != null && response.getInt("RESPONSE_CODE") == Constants.ResponseCode.RESULT_OK.ordinal())
        {
        	Log.i("AndroidInAppBilling", "Billing supported, starting purchase request.");
        	performPurchaseRequest();
        }
        else
        {
        	// Purchase failed
        	Log.e("AndroidInAppBilling", "Billing service is not supported!");
        	unbind();
        	AndroidInAppBillingInterface.completePurchase(2);
        }
    }

    /**
     * Disconnects from Google Play.
     */
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        Log.i("AndroidInAppBilling", "Service disconnected!");
    }

    /**
     * Runs purchase request. Ensure on main UI thread.
     */
    private static void performPurchaseRequest()
    {
        // Posted to the Unity activity's UI thread because it launches the purchase screen from
        // that activity.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	// Create a purchase request for the currently selected item
            	Bundle request = makeRequestBundle("REQUEST_PURCHASE");
            	// The item name is read when the runnable runs, not when it is posted.
            	request.putString("ITEM_ID", AndroidInAppBillingInterface.getPurchaseName());
            	Bundle response = BillingService.sendBillingRequest(request);
            	
            	// An error response carries no purchase intent.
            	if (response != null && response.getParcelable("PURCHASE_INTENT") != null)
            	{
            		// Get pending purchase intent
            		PendingIntent result = 
            			(PendingIntent) response.getParcelable("PURCHASE_INTENT");
            		// Send intent as result
            		try
            		{
            			// If this throws anything, the PendingIntent is sent directly. Only a
            			// cancellation there fails the purchase.
            			UnityPlayer.currentActivity.startIntentSender(
            					result.getIntentSender(), new Intent(), 0, 0, 0);
            		}
            		catch(Exception e)
            		{
            			// Fall back to sending the pending intent directly
            			try
            			{
            				result.send(UnityPlayer.currentActivity, 0, new Intent());            				
            			}
            			catch(PendingIntent.CanceledException cex)
            			{
            				Log.e("AndroidInAppBilling", "Error while launching purchase activity: " + cex);
            				AndroidInAppBillingInterface.completePurchase(2);            				
            			}
            		}            	
            	}
            	else
            	{
            		Log.e("AndroidInAppBilling", "Error sending purchase request!");
            		instance.unbind();
            		AndroidInAppBillingInterface.completePurchase(2);       
            	}
            }
        });
    }

    /**
     * Notifies the service that this request has been completed.
     * If no more requests are pending, unbind from service.
     * 
     * @param request ID of the completed request
     */
    public static void notifyRequestComplete(long request)
    {
    	Log.i("AndroidInAppBilling", "Removing response code: " + request);
    	// Removing an ID that is not pending does nothing. The emptiness check still runs, so an
    	// unmatched ID can also trigger unbind.
    	pendingResponses.remove(request);
    	Log.i("AndroidInAppBilling", "Responses left: " + pendingResponses.size());
    	
    	if (pendingResponses.isEmpty())
    	{
    		Log.i("AndroidInAppBilling", "All requests completed, unbinding service");
    		instance.unbind();
    	}
    }
    
    /**
     * Returns total number of pending response codes.
     */
    public static int getPendingResponseCount()
    {
    	return pendingResponses.size();
    }
    
    /**
     * Sends billing requests from bundle to Google Play.
     * 
     * @param request Request bundle
     * @return Response data
     */
    public static Bundle sendBillingRequest(Bundle request)
    {
    	Log.i("AndroidInAppBilling", "Sending billing request: " +
    			request.getString("BILLING_REQUEST"));
        Bundle response = null;
        
        try
        {
            response = billingService.sendBillingRequest(request);
            
            // Only asynchronous requests return a REQUEST_ID. Their later RESPONSE_CODE broadcast
            // removes it again through notifyRequestComplete.
            if (response.containsKey("REQUEST_ID"))
            {
            	Log.i("AndroidInAppBilling", "Adding pending request: " +
            			response.getLong("REQUEST_ID"));
            	// Log request ID code for billing service as response arrives				
            	pendingResponses.add(response.getLong("REQUEST_ID"));
			}
        }
        catch (RemoteException err)
        {
        	Log.e("AndroidInAppBilling", "Request error (" +
        			request.getString("BILLING_REQUEST") + "): " + err.toString());
        	// Callers take null as a remote failure.
        	return null;
        }
        
        return response;
    }

    /**
     * Bind to the Google Play service. "bindService" is called on the UI thread.
     */
    public void bindToService()
    {
        // Set before the bind is posted, and cleared again if bindService fails.
        isBound = true;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {        	
            public void run()
            {
                if (!UnityPlayer.currentActivity.getApplicationContext().bindService
                		(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), 
                				BillingService.this, BIND_AUTO_CREATE))
                	{
                		Log.e("AndroidInAppBilling", "Unable to bind to the billing service!");
                		isBound = false;
                		AndroidInAppBillingInterface.completePurchase(2);
                	}
            }
        });
    }

    /**
     * Unbind service. "unbindService" is called on the UI thread.
     */
    public void unbind()
    {
    	// Skipped when not bound.
    	if (isBound)
    	{
        	UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        	{
        		public void run()
        		{
        			UnityPlayer.currentActivity.getApplicationContext().unbindService(BillingService.this);
        			// Cleared only after unbindService has run on the UI thread.
        			isBound = false;
        		}
        	});
        
        	// Cleared at once, before the posted unbind runs. Any later send needs a new
        	// connection first.
        	billingService = null;
    	}
    }
    
    /**
     * Returns bound status.
     */
    public static boolean isBound()
    {
    	return isBound;
    }
    
    /**
     * Static and shared by all instances. It is written both on the caller's thread and on the UI
     * thread.
     */
    static boolean isBound = false;
    
    /**
     * Prepares a new bundle with the given request type.
     * 
     * @param method Billing request type
     * @return Prepared bundle
     */
    public static Bundle makeRequestBundle(String method)
    {
    	// Every request carries the package name, the request type and API version 1.
    	Bundle request = new Bundle();
    	request.putString("PACKAGE_NAME", UnityPlayer.currentActivity.getPackageName());
    	request.putString("BILLING_REQUEST", method);
    	request.putInt("API_VERSION", 1);
        return request;
    }
}
