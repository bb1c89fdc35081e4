/*
 * Handles the billing broadcasts from the market app and reports each outcome through
 * AndroidInAppBillingInterface.completePurchase, passing 2 on every failure path and 1 only after
 * a verified purchase. IN_APP_NOTIFY sends GET_PURCHASE_INFORMATION for the notification ID with a
 * fresh nonce. PURCHASE_STATE_CHANGED verifies the signed data through Security and confirms the
 * notification IDs it finds. RESPONSE_CODE hands the request ID to BillingService, which unbinds
 * once no request IDs remain pending. Every request goes through BillingService's static
 * connection.
 */
package com.quavano.muneris.android.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quavano.muneris.unity.AndroidInAppBillingInterface;
import com.quavano.muneris.unity.Security;

import java.util.ArrayList;
import java.util.List;

public class BillingReceiver extends BroadcastReceiver
{
	/**
	 * Written only by the IN_APP_NOTIFY branch, and read only there.
	 */
	private String notifyId = null;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{		
		String action = intent.getAction();
		Log.i("AndroidInAppBilling", "Got InApp Action: " + action);
			
		// Respond to in-app billing result code
		if (action.equals("com.android.vending.billing.RESPONSE_CODE"))
		{			
			// A missing extra falls back to RESULT_ERROR, so an absent code counts as a failure.
			// Codes are matched by ordinal, so the order of Constants.ResponseCode must follow the
			// numeric codes sent in the broadcast.
			int index = intent.getIntExtra("response_code",
					Constants.ResponseCode.RESULT_ERROR.ordinal());
			long request = intent.getLongExtra("request_id", 0);
			
			// A failure is reported, but control still falls through, so the request ID is still
			// removed from the pending set.
			if (index != Constants.ResponseCode.RESULT_OK.ordinal())			
			{
				Log.e("AndroidInAppBilling", "InApp billing error: " + index);
				AndroidInAppBillingInterface.completePurchase(2);
			}
			
			// When this empties the pending set, the service unbinds.
			BillingService.notifyRequestComplete(request);
		}
		
		// Confirm notifications for all verified purchases
		else if (action.equals("com.android.vending.billing.PURCHASE_STATE_CHANGED"))
		{
			String sigData = intent.getStringExtra("inapp_signed_data");
			String sig = intent.getStringExtra("inapp_signature");
			Log.i("AndroidInAppBilling", "Signed Data: " + sigData +
					", signature: " + sig + ".");
			
			List<String> confirmNotifications = new ArrayList<String>();
			 
			// Grab all purchases
			ArrayList<Security.VerifiedPurchase> purchases = 
				Security.verifyPurchase(sigData, sig);
			
			// A null or empty list means nothing could be verified, so the method returns before
			// any confirmation is sent.
			if (purchases == null || purchases.isEmpty())
			{
				// Signature could not be verified, report purchase as failed
				Log.e("AndroidInAppBilling", "No verified purchases in signed data");
				AndroidInAppBillingInterface.completePurchase(2);
				return;
			}
			
			for (Security.VerifiedPurchase purchase : purchases)
			{
				Log.i("AndroidInAppBilling", "Purchase notification ID: " +
						purchase.notificationId);
				// Only purchases that carry a notification ID are confirmed. For example, three
				// purchases where one has no ID send two IDs.
				if (purchase.notificationId != null)
				{
					Log.i("AndroidInAppBilling", "Confirming notification ID: " +
							purchase.notificationId);
					confirmNotifications.add(purchase.notificationId);
				}
			}
			
			if (confirmNotifications.size() > 0)
			{
				// Confirm purchases
				Bundle confirm = BillingService.makeRequestBundle("CONFIRM_NOTIFICATIONS");
				confirm.putStringArray("NOTIFY_IDS",
						confirmNotifications.toArray(new String[confirmNotifications.size()]));
				
				// A null result means sendBillingRequest caught a RemoteException.
				if (BillingService.sendBillingRequest(confirm) == null)
				{
					// There was an error confirming notifications
					AndroidInAppBillingInterface.completePurchase(2);
					return;
				}
			}
			
			// Reported even when there were no IDs to confirm.
			AndroidInAppBillingInterface.completePurchase(1);
		}
		
		// Get latest purchases from Google
		else if (action.equals("com.android.vending.billing.IN_APP_NOTIFY"))
		{
			notifyId = intent.getStringExtra("notification_id");
			Log.i("AndroidInAppBilling", "Notify ID: " + notifyId);
			
			long nonce = Security.generateNonce();
			
			Bundle purchase = BillingService.makeRequestBundle("GET_PURCHASE_INFORMATION");
			purchase.putLong("NONCE", nonce);
			purchase.putStringArray("NOTIFY_IDS", new String[]{ notifyId });
			
			Bundle response = BillingService.sendBillingRequest(purchase);
			if (response == null)
			{
				// There was an error pulling updates, notify about error
				AndroidInAppBillingInterface.completePurchase(2);
			}
			else
			{
				// A response without REQUEST_ID yields -1, which is treated as a failed request.
				long reqCode = response.getLong("REQUEST_ID", -1);
				if (reqCode == -1)
				{
					Log.e("AndroidInAppBilling", 
							"Invalid request ID response code: " + reqCode);
					AndroidInAppBillingInterface.completePurchase(2);				
				}
			}
		}
	}
}
