/*
 * Runnable that reports a failed ad request: the view's listener gets onAdFailed, which carries no
 * error, then the request's listener gets requestFailed with the error.
 */
package com.millennialmedia.android;

final class GetAdFailedTask implements Runnable {
    final MMAdView view;
    final AdRequest request;
    final ErrorCode error;

    GetAdFailedTask(final MMAdView view, final AdRequest request, final ErrorCode error)
    {
        this.view = view;
        this.request = request;
        this.error = error;
    }

    @Override
    public void run()
    {
        if (view != null && view.listener != null)
        {
            try
            {
                view.listener.onAdFailed(view);
            }
            catch (Exception e)
            {
                Logger.error("Exception raised in your MMAdListener: ", e);
            }
        }

        // request is read without a null check, and this call sits outside the try, so its
        // exceptions reach whoever runs the task.
        if (request.listener != null)
        {
            request.listener.requestFailed(view, error);
        }
    }
}
