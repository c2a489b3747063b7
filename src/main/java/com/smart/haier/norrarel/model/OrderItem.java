/*
 * Holds one order's scalar fields plus a list of line items and can be passed between Android
 * components as a Parcelable. writeToParcel writes every field in a fixed order, and the Parcel
 * constructor reads them back in exactly that order, so the two must change together. CREATOR is
 * the entry point the platform uses to reach that constructor. Line items travel through writeList
 * as Serializable objects.
 */
package com.smart.haier.norrarel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderItem implements Parcelable {
    /**
     * oid :
     * uid :
     * uname :
     * createTime :
     * sortTime :
     * sendTime :
     * finishTime :
     * evaluateTime :
     * subscribeTime :
     * price :
     * status :
     * aid :
     * phone :
     * address :
     * suid :
     * senderUname :
     * senderRealname :
     * payType :
     * evaluate :
     * communityid :
     * type :
     * express_type :
     * selfAddress :
     * qrcode :
     * orderLimitTime :
     * pic :
     * items_list : []
     */

    private int oid;
    private int uid;
    private String uname;
    /**
     * createTime is a long while the other time fields below are ints, and it alone is parceled
     * with writeLong/readLong. A value beyond int range fits here but not in sortTime through
     * subscribeTime.
     */
    private long createTime;
    private int sortTime;
    private int sendTime;
    private int finishTime;
    private int evaluateTime;
    private int subscribeTime;
    private double price;
    private int status;
    private int aid;
    private String phone;
    private String address;
    private int suid;
    private String senderUname;
    private String senderRealname;
    private int payType;
    private int evaluate;
    private int communityid;
    private int type;
    private int express_type;
    private String selfAddress;
    private String qrcode;
    private String orderLimitTime;
    private String pic;

    private double subFee;


    public double getSubFee() {
        return subFee;
    }

    public void setSubFee(double subFee) {
        this.subFee = subFee;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Declared after its accessors and separate from status; both are parceled as ints.
     */
    private int payStatus;
    /**
     * pid :
     * item_name :
     * item_quantity :
     * item_price :
     * item_actual_price :
     * pic :
     */

    private List<ItemsListBean> items_list;

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSortTime() {
        return sortTime;
    }

    public void setSortTime(int sortTime) {
        this.sortTime = sortTime;
    }

    public int getSendTime() {
        return sendTime;
    }

    public void setSendTime(int sendTime) {
        this.sendTime = sendTime;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public int getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(int evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public int getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(int subscribeTime) {
        this.subscribeTime = subscribeTime;
    }


    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public String getSenderUname() {
        return senderUname;
    }

    public void setSenderUname(String senderUname) {
        this.senderUname = senderUname;
    }

    public String getSenderRealname() {
        return senderRealname;
    }

    public void setSenderRealname(String senderRealname) {
        this.senderRealname = senderRealname;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public int getCommunityid() {
        return communityid;
    }

    public void setCommunityid(int communityid) {
        this.communityid = communityid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExpress_type() {
        return express_type;
    }

    public void setExpress_type(int express_type) {
        this.express_type = express_type;
    }

    public String getSelfAddress() {
        return selfAddress;
    }

    public void setSelfAddress(String selfAddress) {
        this.selfAddress = selfAddress;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getOrderLimitTime() {
        return orderLimitTime;
    }

    public void setOrderLimitTime(String orderLimitTime) {
        this.orderLimitTime = orderLimitTime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Returns the list itself. Right after unparceling it is never null, because the Parcel
     * constructor always creates a list before filling it.
     */
    public List<ItemsListBean> getItems_list() {
        return items_list;
    }

    public void setItems_list(List<ItemsListBean> items_list) {
        this.items_list = items_list;
    }

    /**
     * Line item. It implements Serializable because writeList sends each element through
     * Parcel.writeValue, which falls back to Java serialization for such objects. Without it,
     * parceling an order that has items throws at runtime, so its fields must stay serializable
     * too.
     */
    public static class ItemsListBean implements java.io.Serializable {
        private int pid;
        private String item_name;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public int getItem_quantity() {
            return item_quantity;
        }

        public void setItem_quantity(int item_quantity) {
            this.item_quantity = item_quantity;
        }

        public double getItem_price() {
            return item_price;
        }

        public void setItem_price(double item_price) {
            this.item_price = item_price;
        }

        public double getItem_actual_price() {
            return item_actual_price;
        }

        public void setItem_actual_price(double item_actual_price) {
            this.item_actual_price = item_actual_price;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        /**
         * Quantity is a whole number, while item_price and item_actual_price are doubles. The bean
         * has no equality or parceling logic of its own.
         */
        private int item_quantity;

        private double item_price;
        private double item_actual_price;
        private String pic;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them. Inserting, removing or
     * reordering a write without the matching read shifts every later value; a misplaced int, for
     * example, would make the readDouble for price consume the wrong bytes. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.oid);
        dest.writeInt(this.uid);
        // writeString accepts null and readString returns null, so unset strings survive the round
        // trip.
        dest.writeString(this.uname);
        dest.writeLong(this.createTime);
        dest.writeInt(this.sortTime);
        dest.writeInt(this.sendTime);
        dest.writeInt(this.finishTime);
        dest.writeInt(this.evaluateTime);
        dest.writeInt(this.subscribeTime);
        dest.writeDouble(this.price);
        dest.writeInt(this.status);
        dest.writeInt(this.aid);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeInt(this.suid);
        dest.writeString(this.senderUname);
        dest.writeString(this.senderRealname);
        dest.writeInt(this.payType);
        dest.writeInt(this.evaluate);
        dest.writeInt(this.communityid);
        dest.writeInt(this.type);
        dest.writeInt(this.express_type);
        dest.writeString(this.selfAddress);
        dest.writeString(this.qrcode);
        dest.writeString(this.orderLimitTime);
        dest.writeString(this.pic);
        // payStatus and subFee sit after pic and before the list, and the constructor reads them
        // at the same positions.
        dest.writeInt(this.payStatus);
        dest.writeDouble(this.subFee);
        // A null list is written as a length of -1, which readList treats as no items, so it comes
        // back as an empty list.
        dest.writeList(this.items_list);
    }

    /**
     * No-argument constructor for building an order through setters, outside the parcel path.
     */
    public OrderItem() {
    }

    /**
     * Reads the fields back in writeToParcel's order and assumes the parcel came from that method.
     * A parcel written any other way yields wrong values or an exception.
     */
    protected OrderItem(Parcel in) {
        this.oid = in.readInt();
        this.uid = in.readInt();
        this.uname = in.readString();
        // Must stay readLong to match writeLong; reading an int here would misalign every field
        // after it.
        this.createTime = in.readLong();
        this.sortTime = in.readInt();
        this.sendTime = in.readInt();
        this.finishTime = in.readInt();
        this.evaluateTime = in.readInt();
        this.subscribeTime = in.readInt();
        this.price = in.readDouble();
        this.status = in.readInt();
        this.aid = in.readInt();
        this.phone = in.readString();
        this.address = in.readString();
        this.suid = in.readInt();
        this.senderUname = in.readString();
        this.senderRealname = in.readString();
        this.payType = in.readInt();
        this.evaluate = in.readInt();
        this.communityid = in.readInt();
        this.type = in.readInt();
        this.express_type = in.readInt();
        this.selfAddress = in.readString();
        this.qrcode = in.readString();
        this.orderLimitTime = in.readString();
        this.pic = in.readString();
        this.payStatus = in.readInt();
        this.subFee = in.readDouble();
        // A fresh list is created first because readList appends to the list it is given. The
        // class loader of ItemsListBean lets the serialized items resolve.
        this.items_list = new ArrayList<ItemsListBean>();
        in.readList(this.items_list, ItemsListBean.class.getClassLoader());
    }

    /**
     * Platform hook for rebuilding orders: createFromParcel delegates to the Parcel constructor,
     * and newArray sizes typed arrays. It must stay public static final and be named CREATOR.
     */
    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
