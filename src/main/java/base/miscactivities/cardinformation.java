package base.miscactivities;

/**
 * A card payment as the web service's MakePaymentByGateway takes it, sent as JSON.
 */
public class cardinformation {
    public String cardNumber;
    public String cv2;
    public String expiryMonth;
    public String expiryYear;
    public double amount;
    public String paymentgateway;
}
