package health.step.walk.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Achievement entry passed between components as a Parcelable. The type field holds one of the
 * TYPE_ constants below.
 */
public class AchieveModel implements Parcelable, Comparable<AchieveModel> {

    public static final Creator<AchieveModel> CREATOR = new Creator<AchieveModel>() {
        @Override
        public AchieveModel createFromParcel(Parcel source) {
            return new AchieveModel(source);
        }

        @Override
        public AchieveModel[] newArray(int size) {
            return new AchieveModel[size];
        }
    };
    /**
     * 成就条目编号
     */
    public int index;
    /**
     * 成就名
     */
    public int name;
    /**
     * 成就icon
     */
    public int icon;

    /**
     * 成就完成后的 icon
     */
    public int successIcon;
    /**
     * 目标数值
     */
    public String targetValueString;
    /**
     * 目标数值
     */
    public int targetValue;
    /**
     * 当前数值
     */
    public int currentValue;
    /**
     * 进度
     */
    public float progress;
    /**
     * 成就类型
     * <p>
     * 日步数 单日里程 连续天数 步数勋章
     */
    public int type;

    /**
     * Values are stored as given, with no range check on progress, targetValue or currentValue.
     */
    public AchieveModel(int index, int name, int icon, int successIcon, String targetValueString, int targetValue, int currentValue, float progress, int type) {
        this.successIcon = successIcon;
        this.index = index;
        this.name = name;
        this.icon = icon;
        this.targetValueString = targetValueString;
        this.targetValue = targetValue;
        this.currentValue = currentValue;
        this.progress = progress;
        this.type = type;
    }

    /**
     * Numbering differs from the list in the type field's doc: 2 is consecutive days and 3 is
     * single-day distance.
     */
    public final static int TYPE_DAILY_STEP = 1; // 日步数
    public final static int TYPE_TARGET_CONTINUE = 2; // 连续天数
    public final static int TYPE_SUM_DISTANCE = 3; // 单日里程
    public final static int TYPE_STEP_GRADE = 4; // 步数勋章

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly. index and successIcon go last, so a
     * new field must be appended in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.name);
        dest.writeInt(this.icon);
        dest.writeString(this.targetValueString);
        dest.writeInt(this.targetValue);
        dest.writeInt(this.currentValue);
        dest.writeFloat(this.progress);
        dest.writeInt(this.type);
        dest.writeInt(this.index);
        dest.writeInt(this.successIcon);
    }

    /**
     * Reads in the same order writeToParcel writes. A mismatch shifts every later field.
     */
    public AchieveModel(Parcel in) {
        this.name = in.readInt();
        this.icon = in.readInt();
        this.targetValueString = in.readString();
        this.targetValue = in.readInt();
        this.currentValue = in.readInt();
        this.progress = in.readFloat();
        this.type = in.readInt();
        this.index = in.readInt();
        this.successIcon = in.readInt();
    }

    @Override
    public int compareTo(@NonNull AchieveModel o) {
        return Integer.compare(targetValue, o.targetValue);
    }
}
