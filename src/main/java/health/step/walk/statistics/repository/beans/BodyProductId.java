package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body holding only the product id; BodyServerConfig adds the rest.
 */
public class BodyProductId implements Serializable {
    @SerializedName("productId")
    private long productId;

    public BodyProductId(long productId) {
        this.productId = productId;
    }

    public long getProductId() {
        return productId;
    }
}
