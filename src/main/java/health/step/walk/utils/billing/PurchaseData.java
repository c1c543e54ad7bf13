package health.step.walk.utils.billing;

/**
 * A saved purchase: its original JSON and signature, from which a Purchase is rebuilt.
 */
public class PurchaseData {
    private final String data;
    private final String signature;

    public PurchaseData(String data, String signature) {
        this.data = data;
        this.signature = signature;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }
}
