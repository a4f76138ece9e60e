/*
 * Holds the home navigation bars, each with a rank, a title and a template ID, all strings.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeNavigationBarResponse extends BaseResponse {

    public List<NavigationBar> navigationBars;

    public static class NavigationBar implements Serializable {

        public String rank;
        public String barTitle;
        public String templateId;

        @Override
        public String toString() {
            // Quotes each value, so a null field prints as 'null' inside quotes and an empty one
            // as ''.
            return "NavigationBar{" +
                    "rank='" + rank + '\'' +
                    ", barTitle='" + barTitle + '\'' +
                    ", templateId='" + templateId + '\'' +
                    '}';
        }
    }
}
