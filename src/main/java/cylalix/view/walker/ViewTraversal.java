package cylalix.view.walker;

public class ViewTraversal {

    public final RootViewWalker rootViewWalker;

    public final ViewGroupWalker viewGroupWalker;

    /**
     * Instantiates a new ViewTraversal class.
     */
    public ViewTraversal() {
        viewGroupWalker = new ViewGroupWalker();
        // The root walker hands the shared group walker to visitors, so one ViewGroupWalker
        // instance serves both getters.
        rootViewWalker = new RootViewWalker(viewGroupWalker);
    }

    /**
     * Getter method to return the RootViewWalker.
     *
     * @return A ViewWalker.
     */
    public ViewWalker getRootViewWalker() {
        return rootViewWalker;
    }

    /**
     * Getter method to return the ViewGroupWalker.
     *
     * @return A ViewWalker.
     */
    public ViewWalker getViewGroupWalker() {
        return viewGroupWalker;
    }
}
