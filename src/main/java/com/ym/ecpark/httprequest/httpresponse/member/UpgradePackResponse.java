/*
 * Describes an upgrade gift result: rank and level, the gift-pack ids, and whether a pack exists
 * and an upgrade happened. Each value sits behind a getter/setter pair, and toString prints them
 * all.
 */
package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 升级礼包
 */

public class UpgradePackResponse extends BaseResponse {
    private int rank;
    private List<String> userGiftPackIds;
    private int level;
    private boolean isHaveGiftPack;
    private boolean isUpgrade;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * The accessor pair is named for a list while the field is userGiftPackIds; both touch that
     * one field, keeping the list reference as passed.
     */
    public List<String> getUserGiftPackIdList() {
        return userGiftPackIds;
    }

    public void setUserGiftPackIdList(List<String> userGiftPackIds) {
        this.userGiftPackIds = userGiftPackIds;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isHaveGiftPack() {
        return isHaveGiftPack;
    }

    public void setHaveGiftPack(boolean haveGiftPack) {
        isHaveGiftPack = haveGiftPack;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }

    /**
     * The label userGiftPackIdList follows the accessors, not the field; the list prints through
     * its own toString, or as null.
     */
    @Override
    public String toString() {
        return "UpgradePackResponse{" +
                "rank=" + rank +
                ", userGiftPackIdList=" + userGiftPackIds +
                ", level=" + level +
                ", isHaveGiftPack=" + isHaveGiftPack +
                ", isUpgrade=" + isUpgrade +
                '}';
    }
}
