/*
 * Holds one trip order as plain data: identifiers such as order, member, plate, city and park
 * numbers, a position, trip details such as car model, pick-up and end locations, times, mileage
 * and duration, and money fields for payable, outstanding, paid and discount amounts. Every field
 * has a getter and setter that stores the value as given, with no checks and no derived values, so
 * amounts and distances are never recomputed from one another here. toString prints most fields on
 * one line.
 */
package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

public class TripOrderBean implements Serializable{

    /**
     * Kept as an int rather than a boolean, so it starts at 0 and any int passes through
     * setIsIllegal; toString leaves this field out.
     */
    private int isIllegal;//是否存在违章

    private String orderNo;
    private String memberNo;//会员No
    private String carPlateNo;
    private String cityId;
    private String parkNo;
    /**
     * longitude and latitude start at 0.0, so a bean whose position was never set reports 0.0,
     * 0.0, which looks the same as a real point at those coordinates.
     */
    private double longitude;
    private double latitude;

    //详情
    private String carModelId;
    private String carBrandName;
    /**
     * Pick-up and end locations are plain Strings, here and in actualTerminalLocation; no
     * coordinates are parsed from them, and longitude and latitude are set separately.
     */
    private String actualTakeLoacton;
    /**
     * startBillingTime, createTime and finishTime are Strings while orderDuration is a long;
     * nothing here parses the times or checks that orderDuration matches the gap between them.
     */
    private String startBillingTime;
    /**
     * mileage and rangemileage are Strings while rangeMileage below is an int; rangemileage and
     * rangeMileage differ only in letter case and have their own accessors, so
     * setRangemileage("120") still leaves getRangeMileage() at 0.
     */
    private String mileage;
    private String rangemileage;
    /**
     * orderMileage is a double kept apart from the String mileage; neither is derived from the
     * other.
     */
    private double orderMileage;
    private double nowAmount;
    private long orderDuration;
    private int orderStatus;

    private String createTime;
    private String carModelName;
    private String actualTerminalLocation;
    private String finishTime;
    private int integral;
    private String memberName;
    /**
     * payableAmount, needPayaAmount and alreadPayAmount are independent: setting payableAmount to
     * 30.0 and alreadPayAmount to 10.0 does not make needPayaAmount 20.0, it keeps whatever was
     * set, 0.0 by default.
     */
    private double payableAmount;
    private double needPayaAmount;
    private double alreadPayAmount;
    private int payStatus;
    private int rangeMileage;

    /**
     * packMinutesDiscountAmount and discountAmount are separate fields, and neither is subtracted
     * from payableAmount here.
     */
    private double packMinutesDiscountAmount;
    private double discountAmount;
    /**
     * Like isIllegal, an int that defaults to 0 and that toString leaves out.
     */
    private int returnCarStatus;//客户是否已还车

    /**
     * minutesAmount and mileageAmount are also stored as given and missing from toString; they are
     * not added into payableAmount, e.g. 20.0 and 15.0 here leave payableAmount unchanged.
     */
    private double minutesAmount;//时间费用
    private double mileageAmount;//里程费用

    public double getMinutesAmount() {
        return minutesAmount;
    }

    public void setMinutesAmount(double minutesAmount) {
        this.minutesAmount = minutesAmount;
    }

    public double getMileageAmount() {
        return mileageAmount;
    }

    public void setMileageAmount(double mileageAmount) {
        this.mileageAmount = mileageAmount;
    }

    public int getIsIllegal() {
        return isIllegal;
    }

    public void setIsIllegal(int isIllegal) {
        this.isIllegal = isIllegal;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getCarPlateNo() {
        return carPlateNo;
    }

    public void setCarPlateNo(String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getActualTakeLoacton() {
        return actualTakeLoacton;
    }

    public void setActualTakeLoacton(String actualTakeLoacton) {
        this.actualTakeLoacton = actualTakeLoacton;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public String getStartBillingTime() {
        return startBillingTime;
    }

    public void setStartBillingTime(String startBillingTime) {
        this.startBillingTime = startBillingTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getRangemileage() {
        return rangemileage;
    }

    public void setRangemileage(String rangemileage) {
        this.rangemileage = rangemileage;
    }

    public double getOrderMileage() {
        return orderMileage;
    }

    public void setOrderMileage(double orderMileage) {
        this.orderMileage = orderMileage;
    }

    public double getNowAmount() {
        return nowAmount;
    }

    public void setNowAmount(double nowAmount) {
        this.nowAmount = nowAmount;
    }

    public long getOrderDuration() {
        return orderDuration;
    }

    public void setOrderDuration(long orderDuration) {
        this.orderDuration = orderDuration;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getActualTerminalLocation() {
        return actualTerminalLocation;
    }

    public void setActualTerminalLocation(String actualTerminalLocation) {
        this.actualTerminalLocation = actualTerminalLocation;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public double getNeedPayaAmount() {
        return needPayaAmount;
    }

    public void setNeedPayaAmount(double needPayaAmount) {
        this.needPayaAmount = needPayaAmount;
    }

    public double getAlreadPayAmount() {
        return alreadPayAmount;
    }

    public void setAlreadPayAmount(double alreadPayAmount) {
        this.alreadPayAmount = alreadPayAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getRangeMileage() {
        return rangeMileage;
    }

    public void setRangeMileage(int rangeMileage) {
        this.rangeMileage = rangeMileage;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getPackMinutesDiscountAmount() {
        return packMinutesDiscountAmount;
    }

    public void setPackMinutesDiscountAmount(double packMinutesDiscountAmount) {
        this.packMinutesDiscountAmount = packMinutesDiscountAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getReturnCarStatus() {
        return returnCarStatus;
    }

    public void setReturnCarStatus(int returnCarStatus) {
        this.returnCarStatus = returnCarStatus;
    }

    /**
     * Builds one line with String fields wrapped in single quotes and numbers printed bare, so a
     * null String shows as 'null'; isIllegal, parkNo, returnCarStatus, minutesAmount and
     * mileageAmount do not appear.
     */
    @Override
    public String toString() {
        return "TripOrderBean{" +
                "orderNo='" + orderNo + '\'' +
                ", memberNo='" + memberNo + '\'' +
                ", carPlateNo='" + carPlateNo + '\'' +
                ", carModelId='" + carModelId + '\'' +
                ", carBrandName='" + carBrandName + '\'' +
                ", actualTakeLoacton='" + actualTakeLoacton + '\'' +
                ", startBillingTime='" + startBillingTime + '\'' +
                ", mileage='" + mileage + '\'' +
                ", rangemileage='" + rangemileage + '\'' +
                ", orderMileage=" + orderMileage +
                ", nowAmount=" + nowAmount +
                ", orderDuration=" + orderDuration +
                ", orderStatus=" + orderStatus +
                ", createTime='" + createTime + '\'' +
                ", carModelName='" + carModelName + '\'' +
                ", actualTerminalLocation='" + actualTerminalLocation + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", integral=" + integral +
                ", cityId='" + cityId + '\'' +
                ", memberName='" + memberName + '\'' +
                ", payableAmount=" + payableAmount +
                ", needPayaAmount=" + needPayaAmount +
                ", alreadPayAmount=" + alreadPayAmount +
                ", payStatus=" + payStatus +
                ", rangeMileage=" + rangeMileage +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", packMinutesDiscountAmount=" + packMinutesDiscountAmount +
                ", discountAmount=" + discountAmount +
                '}';
    }

    /**
     * parkNo's accessors sit after toString and, like the field itself, play no part in its
     * output.
     */
    public String getParkNo() {
        return parkNo;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }
}
