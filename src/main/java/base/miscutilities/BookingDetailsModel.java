package base.miscutilities;

import java.io.Serializable;

/**
 * A booking as the app sends it to the web service and stores it locally. A new booking has no
 * transaction id yet: it is "", not null.
 */
public class BookingDetailsModel implements Serializable {

    private String pickUpDate;
    private String pickUpTime;
    private String returnDate;
    private String returnTime;
    private int journyType;
    private String fromAddressDoorNO;
    private String toAddressDoorNO;
    private String fromAddressFlightNo;
    private String fromAddressCommingFrom;
    private String fromAddress;
    private String toAddress;
    private String cusomerName;
    private String cusomerMobile;
    private String cusomerPhone;
    private String cusomerEmail;
    private String car;
    private String paymentType;
    private String oneWayFare;
    private String returnFare;
    private String fromAddressType;
    private String toAddressType;
    private String dropLat;
    private String dropLon;
    private String pickupLat;
    private String pickupLon;
    private String viaPoints;
    private String specialNotes;
    private String transactionId = "";
    private String createTime;
    private String passengers;
    private String luggages;
    private String handluggages;

    public String getPickUpDate() {
        return pickUpDate;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public int getJournyType() {
        return journyType;
    }

    public String getFromAddressDoorNO() {
        return fromAddressDoorNO;
    }

    public String gettoAddressDoorNO() {
        return toAddressDoorNO;
    }

    public String getFromAddressFlightNo() {
        return fromAddressFlightNo;
    }

    public String getFromAddressCommingFrom() {
        return fromAddressCommingFrom;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String gettoAddress() {
        return toAddress;
    }

    public void settoAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getCusomerName() {
        return cusomerName;
    }

    public String getCusomerMobile() {
        return cusomerMobile;
    }

    public String getCusomerPhone() {
        return cusomerPhone;
    }

    public String getCusomerEmail() {
        return cusomerEmail;
    }

    public String getCar() {
        return car;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getOneWayFare() {
        return oneWayFare;
    }

    public void setOneWayFare(String oneWayFare) {
        this.oneWayFare = oneWayFare;
    }

    public String getReturnFare() {
        return returnFare;
    }

    public String getFromAddressType() {
        return fromAddressType;
    }

    public String gettoAddressType() {
        return toAddressType;
    }

    public String getDropLat() {
        return dropLat;
    }

    public String getDropLon() {
        return dropLon;
    }

    public String getPickupLat() {
        return pickupLat;
    }

    public String getPickupLon() {
        return pickupLon;
    }

    public String getViaPoints() {
        return viaPoints;
    }

    /** The via points as one string, as ConfirmedBooking sends them. */
    public String getViaAddString() {
        return viaPoints;
    }

    public String getSpecialNotes() {
        return specialNotes;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPassengers() {
        return passengers;
    }

    public String getluggages() {
        return luggages;
    }

    public String getHandluggages() {
        return handluggages;
    }
}
