/*
 * Response listing addresses; each BodyBean is Parcelable, so one entry can be passed between
 * Android components, and prio is its only field with a setter, so local code can change it.
 */
package com.smart.haier.zhenwei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddressMode {
    private RequestHeadBean head;
    private PubCodeBean pubCode;
    private List<BodyBean> body;

    public RequestHeadBean getHead() {
        return head;
    }

    public PubCodeBean getPubCode() {
        return pubCode;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Parcelable {
        private int aid;
        private String recName;
        private String phone;
        private String provinceName;
        private String cityName;
        private String areaName;
        private String communityName;
        private String detail;
        private int prio;

        /**
         * Reads the fields in exactly the order writeToParcel writes them: int aid, seven strings
         * from recName to detail, then int prio. Adding or reordering a field needs the same
         * change in both, or every later value comes out shifted.
         */
        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel in) {
                BodyBean bean = new BodyBean();
                bean.aid = in.readInt();
                bean.recName = in.readString();
                bean.phone = in.readString();
                bean.provinceName = in.readString();
                bean.cityName = in.readString();
                bean.areaName = in.readString();
                bean.communityName = in.readString();
                bean.detail = in.readString();
                bean.prio = in.readInt();
                return bean;
            }

            @Override
            public BodyBean[] newArray(int size) {
                // Array factory the Parcelable framework uses when unparcelling arrays; the
                // elements start as null.
                return new BodyBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means no file descriptors are among the parcelled contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(aid);
            // writeString accepts null and readString returns null for it, so missing strings
            // survive a round trip.
            dest.writeString(recName);
            dest.writeString(phone);
            dest.writeString(provinceName);
            dest.writeString(cityName);
            dest.writeString(areaName);
            dest.writeString(communityName);
            dest.writeString(detail);
            dest.writeInt(prio);
        }

        public int getAid() {
            return aid;
        }

        public String getRecName() {
            return recName;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getDetail() {
            return detail;
        }

        public int getPrio() {
            return prio;
        }

        /**
         * The only mutator; the changed prio is written to the parcel like any other field.
         */
        public void setPrio(int prio) {
            this.prio = prio;
        }
    }
}
