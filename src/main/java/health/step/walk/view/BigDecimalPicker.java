package health.step.walk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker of the height page, where a formatter shows its values as decimals.
 */
public class BigDecimalPicker extends BigNumberPicker {

    public BigDecimalPicker(Context context) {
        super(context);
    }

    public BigDecimalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
