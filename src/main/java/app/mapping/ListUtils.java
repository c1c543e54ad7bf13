package app.mapping;

import java.util.Arrays;
import java.util.List;

public class ListUtils {

    /**
     * Converts an array of objects into a List.
     *
     * @param items The array of objects to be converted.
     * @param <T>   The type of objects in the array.
     * @return A List containing the elements of the array.
     */
    public static <T> List<T> asList(T[] items) {
        return Arrays.asList(items);
    }
}
