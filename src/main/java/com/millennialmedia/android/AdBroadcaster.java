/*
 * Reports ad lifecycle events in two ways. Each method except broadcastIntentStarted first hands a
 * matching task to Dispatcher.post. Then, only when Dispatcher.broadcastEnabled is true, it sends
 * a system broadcast with an SDK-specific action and category. Every broadcast carries the sending
 * app's package name and, when an ad view is given, the view's id and internalId, which lets a
 * receiver match the event to an app and a view. broadcastFailure picks the fetch or get-ad
 * failure path from the request's caching flag.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.content.Intent;

class AdBroadcaster {

    static void broadcastOverlayOpened(Context context, MMAdView adView)
    {
        // The task is posted before the broadcastEnabled check, so it reaches Dispatcher even when
        // broadcasts are switched off.
        Dispatcher.post(new OverlayOpenedTask(adView));

        if (Dispatcher.broadcastEnabled)
        {
            Intent overlayOpenedIntent = new Intent("millennialmedia.action.ACTION_OVERLAY_OPENED");
            overlayOpenedIntent.addCategory("millennialmedia.category.CATEGORY_SDK");

            // Always add package name.
            overlayOpenedIntent.putExtra("packageName", context.getPackageName());

            // A null adView is allowed; the intent then goes out with the package name only and no
            // id or internalId extras.
            if (adView != null)
            {
                overlayOpenedIntent.putExtra("id", adView.getId());
                // internalId must be non-null here, because longValue unboxes it.
                overlayOpenedIntent.putExtra("internalId", adView.internalId.longValue());
            }

            context.sendBroadcast(overlayOpenedIntent);
        }
    }

    static void broadcastGetAdSucceeded(Context context, MMAdView adView, AdRequest adRequest)
    {
        // adRequest is passed on so that its own listener hears of the success as well as the
        // view's listener.
        Dispatcher.post(new GetAdSucceededTask(adView, adRequest));

        if (Dispatcher.broadcastEnabled)
        {
            Intent getAdSucceededIntent = new Intent("millennialmedia.action.ACTION_GETAD_SUCCEEDED");
            getAdSucceededIntent.addCategory("millennialmedia.category.CATEGORY_SDK");

            // Always add package name.
            getAdSucceededIntent.putExtra("packageName", context.getPackageName());

            if (adView != null)
            {
                getAdSucceededIntent.putExtra("id", adView.getId());
                getAdSucceededIntent.putExtra("internalId", adView.internalId.longValue());
            }

            context.sendBroadcast(getAdSucceededIntent);
        }
    }

    static void broadcastGetAdFailed(Context context, MMAdView adView, AdRequest adRequest, ErrorCode error)
    {
        Dispatcher.post(new GetAdFailedTask(adView, adRequest, error));

        if (Dispatcher.broadcastEnabled)
        {
            Intent getAdFailedIntent = new Intent("millennialmedia.action.ACTION_GETAD_FAILED");
            getAdFailedIntent.addCategory("millennialmedia.category.CATEGORY_SDK");

            // Always add package name.
            getAdFailedIntent.putExtra("packageName", context.getPackageName());

            if (adView != null)
            {
                getAdFailedIntent.putExtra("id", adView.getId());
                getAdFailedIntent.putExtra("internalId", adView.internalId.longValue());
            }

            // Receivers read the error code back from the error extra to learn why the request
            // failed.
            getAdFailedIntent.putExtra("error", error);

            context.sendBroadcast(getAdFailedIntent);
        }
    }

    static void broadcastIntentStarted(Context context, MMAdView adView, String intentAction)
    {
        // Nothing is posted to Dispatcher here, so this event is reported only through the
        // broadcast and is dropped entirely when broadcastEnabled is false.
        if (Dispatcher.broadcastEnabled)
        {
            Intent intentStartedIntent = new Intent("millennialmedia.action.ACTION_INTENT_STARTED");
            intentStartedIntent.addCategory("millennialmedia.category.CATEGORY_SDK");

            // Always add package name.
            intentStartedIntent.putExtra("packageName", context.getPackageName());

            // Always add intent action.
            intentStartedIntent.putExtra("intentType", intentAction);

            if (adView != null)
            {
                intentStartedIntent.putExtra("id", adView.getId());
                intentStartedIntent.putExtra("internalId", adView.internalId.longValue());
            }

            context.sendBroadcast(intentStartedIntent);
        }
    }

    static void broadcastFetchStartedCaching(Context context, MMAdView adView)
    {
        // Only the view is handed over, because the started task notifies the view's listener
        // alone and needs no request.
        Dispatcher.post(new FetchStartedTask(adView));

        if (Dispatcher.broadcastEnabled)
        {
            Intent fetchStartedIntent = new Intent("millennialmedia.action.ACTION_FETCH_STARTED_CACHING");
            fetchStartedIntent.addCategory("millennialmedia.category.CATEGORY_SDK");

            // Always add package name.
            fetchStartedIntent.putExtra("packageName", context.getPackageName());

            if (adView != null)
            {
                fetchStartedIntent.putExtra("id", adView.getId());
                fetchStartedIntent.putExtra("internalId", adView.internalId.longValue());
            }

            context.sendBroadcast(fetchStartedIntent);
        }
    }

    static void broadcastFetchFinishedCaching(Context context, MMAdView adView, AdRequest adRequest)
    {
        // FetchFinishedTask tells the view's listener that caching completed with true, then tells
        // the request's listener that the request succeeded.
        Dispatcher.post(new FetchFinishedTask(adView, adRequest));

        if (Dispatcher.broadcastEnabled)
        {
            Intent fetchFinishedIntent = new Intent("millennialmedia.action.ACTION_FETCH_FINISHED_CACHING");
            fetchFinishedIntent.addCategory("millennialmedia.category.CATEGORY_SDK");

            // Always add package name.
            fetchFinishedIntent.putExtra("packageName", context.getPackageName());

            if (adView != null)
            {
                fetchFinishedIntent.putExtra("id", adView.getId());
                fetchFinishedIntent.putExtra("internalId", adView.internalId.longValue());
            }

            context.sendBroadcast(fetchFinishedIntent);
        }
    }

    static void broadcastFetchFailed(Context context, MMAdView adView, AdRequest adRequest, ErrorCode error)
    {
        // FetchFailedTask reports caching completed with false, then passes error on to the
        // request's listener.
        Dispatcher.post(new FetchFailedTask(adView, adRequest, error));

        if (Dispatcher.broadcastEnabled)
        {
            Intent fetchFailedIntent = new Intent("millennialmedia.action.ACTION_FETCH_FAILED");
            fetchFailedIntent.addCategory("millennialmedia.category.CATEGORY_SDK");

            // Always add package name.
            fetchFailedIntent.putExtra("packageName", context.getPackageName());

            if (adView != null)
            {
                fetchFailedIntent.putExtra("id", adView.getId());
                fetchFailedIntent.putExtra("internalId", adView.internalId.longValue());
            }

            fetchFailedIntent.putExtra("error", error);

            context.sendBroadcast(fetchFailedIntent);
        }
    }

    // Helper function to broadcast proper failure intent based on ad request.
    static void broadcastFailure(Context context, MMAdView adView, AdRequest adRequest, ErrorCode error)
    {
        // adRequest must be non-null because its caching flag is read directly. Example: a request
        // with caching true produces ACTION_FETCH_FAILED and a FetchFailedTask, while caching
        // false produces ACTION_GETAD_FAILED and a GetAdFailedTask.
        if (adRequest.caching)
        {
            AdBroadcaster.broadcastFetchFailed(context, adView, adRequest, error);
        }
        else
        {
            AdBroadcaster.broadcastGetAdFailed(context, adView, adRequest, error);
        }
    }
}
