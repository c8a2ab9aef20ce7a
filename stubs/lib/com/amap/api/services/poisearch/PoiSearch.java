// Stand-in for AMap search's PoiSearch (com.amap.api.services.poisearch, with its Query, SearchBound and
// OnPoiSearchListener), which no registry serves. Plain stand-in: searches a small table of
// places near each city (com.amap.api.Places) and answers on the main looper with code 1000 (success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;

public class PoiSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        /** One place looked up by id. */
        void onPoiItemSearched(PoiItem item, int rCode);

        /** A search answered. */
        void onPoiSearched(PoiResult result, int rCode);
    }

    /** What to search: keyword, AMap type code and city, a page at a time. */
    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        /** Sets the page size. */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Sets the page number. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in instead of the city. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusMeters) {
            this.center = center;
            this.radius = radiusMeters;
        }
    }

    public PoiSearch(Context context, Query query) throws AMapException {
        ServiceSettings.checkPrivacy();
        this.query = query;
    }

    /** Sets the bound. */
    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Sets the listener. */
    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches, answering the listener later. */
    public void searchPOIAsyn() {
        MAIN.post(() -> {
            PoiResult result = new PoiResult(Places.search(query.keyword, query.category, query.city,
                    bound == null ? null : bound.center, bound == null ? 0 : bound.radius, query.pageNum, query.pageSize));
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }
}
