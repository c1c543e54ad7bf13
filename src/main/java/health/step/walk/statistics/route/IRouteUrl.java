package health.step.walk.statistics.route;

public interface IRouteUrl {
    String SCHEMA = "step";
    String HOST = "route";

    String ROUTE_DOMAIN = SCHEMA + "://" + HOST;

}
