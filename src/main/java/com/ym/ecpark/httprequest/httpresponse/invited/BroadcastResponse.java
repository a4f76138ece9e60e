/*
 * Carries the team broadcast list returned by the server: a list of Broadcast entries, each
 * holding display text, a duration string and an integer color type. The outer class adds only the
 * list to the inherited base response fields, and its toString prints those inherited fields
 * alongside the list.
 */
package com.ym.ecpark.httprequest.httpresponse.invited;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 组队广播数据响应
 */
public class BroadcastResponse extends BaseResponse {

    private static final long serialVersionUID = -7411376809620893120L;

    private List<Broadcast> broadcastList;

    public List<Broadcast> getBroadcastList() {
        return broadcastList;
    }

    public void setBroadcastList(List<Broadcast> broadcastList) {
        this.broadcastList = broadcastList;
    }

    @Override
    public String toString() {
        return "BroadcastResponse{" +
                "isSuccess=" + isSuccess +
                ", data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                ", broadcastList=" + broadcastList +
                '}';
    }

    /**
     * Non-static inner class, so each Broadcast instance is tied to an enclosing BroadcastResponse
     * and, outside it, must be created as response.new Broadcast().
     */
    public class Broadcast implements Serializable {

        private static final long serialVersionUID = 6587845721317414995L;
        private String showContent;
        private String timeDuration;
        private int colorType;

        public String getShowContent() {
            return showContent;
        }

        public void setShowContent(String showContent) {
            this.showContent = showContent;
        }

        public String getTimeDuration() {
            return timeDuration;
        }

        public void setTimeDuration(String timeDuration) {
            this.timeDuration = timeDuration;
        }

        public int getColorType() {
            return colorType;
        }

        public void setColorType(int colorType) {
            this.colorType = colorType;
        }
    }

}
