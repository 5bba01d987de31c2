/*
 * Models a user reply made of an exception message, a result message and an integer status, with
 * nested types for a user profile and a membership plan. The outer string getters return empty
 * strings in place of null. ResultMsgDTO holds phone, id, name, login and membership status,
 * membership start and end times, a source string and one VipEntityDTO. VipEntityDTO holds the
 * plan's text, prices, id, level, client type and visibility. All three are plain holders filled
 * through setters or a parser.
 */
package com.lu.ashionweather.bean;

public class UserBean {

    private String exceptionMsg;
    private String resultMsg;
    /**
     * Primitive int, so a reply lacking the field reads as 0, and a caller cannot tell an absent
     * status from a real 0.
     */
    private int resultStatus;

    /**
     * Null is mapped to an empty string here and in getResultMsg; getResultStatus needs no such
     * case because its field is a primitive.
     */
    public String getExceptionMsg() {
        return exceptionMsg == null ? "" : exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * Static nested type with no link to an outer UserBean instance; its getters return fields as
     * stored, so strings and vipEntity may be null.
     */
    public static class ResultMsgDTO {

        private String telphone;
        private int userId;
        private VipEntityDTO vipEntity;
        /**
         * Membership start and end times are kept as strings; nothing here parses or compares
         * them, so any ordering check falls to the caller.
         */
        private String vipEndTime;
        private String vipStartTime;
        private String userName;
        private String vipAppver;
        /**
         * Login and membership status are plain ints whose code values are not defined in this
         * type; unset they read 0.
         */
        private int loginStatus;
        private int vipStatus;

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public VipEntityDTO getVipEntity() {
            return vipEntity;
        }

        public void setVipEntity(VipEntityDTO vipEntity) {
            this.vipEntity = vipEntity;
        }

        public String getVipEndTime() {
            return vipEndTime;
        }

        public void setVipEndTime(String vipEndTime) {
            this.vipEndTime = vipEndTime;
        }

        public String getVipStartTime() {
            return vipStartTime;
        }

        public void setVipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getVipAppver() {
            return vipAppver;
        }

        public void setVipAppver(String vipAppver) {
            this.vipAppver = vipAppver;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getLoginStatus() {
            return loginStatus;
        }

        public void setLoginStatus(int loginStatus) {
            this.loginStatus = loginStatus;
        }

        public int getVipStatus() {
            return vipStatus;
        }

        public void setVipStatus(int vipStatus) {
            this.vipStatus = vipStatus;
        }

        /**
         * Plan details nested inside the profile; it holds one plan, not a list, and every field
         * is read back as stored.
         */
        public static class VipEntityDTO {
            /**
             * vipDecr : 1个月去广告
             * vipTitle : vip会员
             * vipName : 月卡会员
             * clientType : 1
             * vipPrice : 20.0
             * vipPriceDesc : 20元/月
             * vipId : 1
             * vipLev : 1
             * visibleType : 1
             */

            private String vipDecr;
            private String vipTitle;
            private String vipName;
            private int clientType;
            /**
             * Prices are doubles, so a value such as 20.0 is held as a binary approximation; unset
             * price fields read 0.0.
             */
            private double vipPrice;
            private String vipPriceDesc;
            /**
             * vipActivityDesc, vipOldPrice and vipProPrice are absent from the sample above; when
             * a reply omits them they read null or 0.0.
             */
            private String vipActivityDesc;
            private int vipId;
            /**
             * Level and visibility are ints kept as received; the sample above shows 1 for each,
             * and unset they read 0.
             */
            private int vipLev;
            private int visibleType;
            private double vipOldPrice;
            private double vipProPrice;

            public String getVipDecr() {
                return vipDecr;
            }

            public void setVipDecr(String vipDecr) {
                this.vipDecr = vipDecr;
            }

            public String getVipTitle() {
                return vipTitle;
            }

            public void setVipTitle(String vipTitle) {
                this.vipTitle = vipTitle;
            }

            public String getVipName() {
                return vipName;
            }

            public void setVipName(String vipName) {
                this.vipName = vipName;
            }

            public int getClientType() {
                return clientType;
            }

            public void setClientType(int clientType) {
                this.clientType = clientType;
            }

            public double getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(double vipPrice) {
                this.vipPrice = vipPrice;
            }

            public String getVipPriceDesc() {
                return vipPriceDesc;
            }

            public void setVipPriceDesc(String vipPriceDesc) {
                this.vipPriceDesc = vipPriceDesc;
            }

            public int getVipId() {
                return vipId;
            }

            public void setVipId(int vipId) {
                this.vipId = vipId;
            }

            public int getVipLev() {
                return vipLev;
            }

            public void setVipLev(int vipLev) {
                this.vipLev = vipLev;
            }

            public int getVisibleType() {
                return visibleType;
            }

            public void setVisibleType(int visibleType) {
                this.visibleType = visibleType;
            }

            public String getVipActivityDesc() {
                return vipActivityDesc;
            }

            public void setVipActivityDesc(String vipActivityDesc) {
                this.vipActivityDesc = vipActivityDesc;
            }

            public double getVipOldPrice() {
                return vipOldPrice;
            }

            public void setVipOldPrice(double vipOldPrice) {
                this.vipOldPrice = vipOldPrice;
            }

            public double getVipProPrice() {
                return vipProPrice;
            }

            public void setVipProPrice(double vipProPrice) {
                this.vipProPrice = vipProPrice;
            }
        }
    }
}
