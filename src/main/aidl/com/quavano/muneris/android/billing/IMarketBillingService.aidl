package com.quavano.muneris.android.billing;

import android.os.Bundle;

/** The market's billing service binder (in-app billing version 1). */
interface IMarketBillingService {
    Bundle sendBillingRequest(in Bundle bundle);
}
