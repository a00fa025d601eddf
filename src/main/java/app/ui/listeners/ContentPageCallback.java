/*
 * Pages through the content list for the splash activity. Each successful page is appended to the
 * shared content list and, while pages remain, the next page is requested through the activity's
 * fetch method. The activity's pageNumber, contentCount, maxCount and totalPages fields carry the
 * paging state between responses. Page 1 resets the shared list and computes the page total. Error
 * responses and failures fetch the same page again after a delay.
 */
package app.ui.listeners;

import com.lorronex.activity.SplashActivity;
import com.lorronex.model.Content;

import android.os.Handler;
import android.os.Looper;

import app.core.AppConstants;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.ArrayList;

public final class ContentPageCallback implements Callback<Content> {
    public final SplashActivity activity;

    public ContentPageCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Content> call, Response<Content> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // An error status has no body: the page is asked again as after a failure.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        try {
            // A null body throws here and is caught below, which ends paging without a retry.
            if (((Content) response.body()).getStatus()) {
                // Only the first page clears the shared list and derives totalPages by rounding
                // up. A count of 45 with maxCount 20 gives 45 / 20 = 2 with remainder 5, so 3
                // pages, while a count of 40 gives exactly 2. A maxCount of 0 throws on division
                // and lands in the catch block.
                if (activity.pageNumber == 1) {
                    AppConstants.contentItems.clear();
                    SplashActivity splashActivity = activity;
                    Object body = response.body();
                    Intrinsics.checkNotNull(body);
                    splashActivity.contentCount = ((Content) body).getCount();
                    if (activity.contentCount % activity.maxCount == 0) {
                        activity.totalPages = activity.contentCount / activity.maxCount;
                    } else {
                        activity.totalPages = activity.contentCount / activity.maxCount + 1;
                    }
                }
                ArrayList<Content.Data> contentItems = AppConstants.contentItems;
                Object body = response.body();
                Intrinsics.checkNotNull(body);
                // Items are appended in page order, so after the last page the list holds every
                // page's items. A null data list makes addAll throw, which ends paging in the
                // catch block.
                contentItems.addAll(((Content) body).getData());
                SplashActivity splashActivity = activity;
                // pageNumber is advanced only while it is below totalPages, so with 3 pages the
                // requests run for pages 1, 2 and 3 and then stop.
                if (splashActivity.pageNumber < activity.totalPages) {
                    activity.pageNumber += 1;
                    SplashActivity.fetchCategoryItems(splashActivity);
                }
            }
        } catch (Exception ex) {
            // A false status stops the paging silently.
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Content> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The same page, whose items were not appended, is fetched again after ten seconds, so
        // a lasting failure asks once every ten seconds.
        SplashActivity splashActivity = activity;
        // The Handler is bound to the main looper, so the retry runs on the UI thread whichever
        // thread delivered the failure.
        new Handler(Looper.getMainLooper()).postDelayed(() -> SplashActivity.fetchCategoryItems(splashActivity), 10000L);
    }
}
