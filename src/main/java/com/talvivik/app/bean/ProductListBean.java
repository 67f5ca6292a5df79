/*
 * Product-list payload read through getters. HomeListActivity shows productList in rows, and
 * InFoJiBenActivity serialises it with Gson to pass it on. Gson uses field names by default, so
 * renaming fields here changes that JSON too.
 */
package com.talvivik.app.bean;

import java.util.List;

/**
 * A list of products, with how a tap on a list item and on the banner is to be handled (0: record
 * the click and open the product's url; otherwise the product's details).
 */
public class ProductListBean {
    /**
     * Can be null; HomeListActivity checks for it and treats null like a failed request.
     */
    private List<ProductListDTO> productList;
    private int listSkipType;
    private int bannerSkipType;

    public List<ProductListDTO> getProductList() {
        return productList;
    }

    public int getListSkipType() {
        return listSkipType;
    }

    public int getBannerSkipType() {
        return bannerSkipType;
    }

    /**
     * One product. type is the tick state kept on the item in the selection list (1 ticked).
     */
    public static class ProductListDTO {
        private int productId;
        private String name;
        private String imgUrl;
        /**
         * Shown after ￥ as a whole number, e.g. 5000 becomes ￥5000.
         */
        private int moneyMax;
        /**
         * Kept as text and shown with % appended as the daily rate, e.g. "0.05" becomes 0.05%.
         */
        private String rateMin;
        /**
         * With dayMax, the term in days, shown as "7-30天" for 7 and 30.
         */
        private int dayMin;
        private int dayMax;
        /**
         * Text count shown before 人已成功申请.
         */
        private String loanNum;
        /**
         * An int defaults to 0, so an item whose response leaves this out starts unticked.
         */
        private int type;
        /**
         * The product's agreements; each entry pairs a display name with the agreement page's url.
         */
        private List<XieyiDataListDTO> xieyiDataList;

        public int getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        /**
         * The setters let a screen rewrite parsed items in place instead of rebuilding them.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getMoneyMax() {
            return moneyMax;
        }

        public void setMoneyMax(int moneyMax) {
            this.moneyMax = moneyMax;
        }

        public String getRateMin() {
            return rateMin;
        }

        public void setRateMin(String rateMin) {
            this.rateMin = rateMin;
        }

        public int getDayMin() {
            return dayMin;
        }

        public void setDayMin(int dayMin) {
            this.dayMin = dayMin;
        }

        public int getDayMax() {
            return dayMax;
        }

        public void setDayMax(int dayMax) {
            this.dayMax = dayMax;
        }

        public String getLoanNum() {
            return loanNum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<XieyiDataListDTO> getXieyiDataList() {
            return xieyiDataList;
        }
    }

    /**
     * One of a product's agreements.
     */
    public static class XieyiDataListDTO {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
