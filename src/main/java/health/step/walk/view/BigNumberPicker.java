package health.step.walk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * NumberPicker whose selection divider takes a given colour and height.
 */
public class BigNumberPicker extends NumberPicker {

    public BigNumberPicker(Context context) {
        super(context);
    }

    public BigNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberPickerDividerColor(NumberPicker picker, int color) {
        setPickerField(picker, "mSelectionDivider", new ColorDrawable(color));
    }

    public void setNumberPickerDividerHeight(NumberPicker picker, int height) {
        setPickerField(picker, "mSelectionDividerHeight", height);
    }

    /** NumberPicker keeps the divider in private fields; a platform without them keeps its own. */
    private static void setPickerField(NumberPicker picker, String name, Object value) {
        try {
            Field field = NumberPicker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(picker, value);
            picker.invalidate();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }
}
