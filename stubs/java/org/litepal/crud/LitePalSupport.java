// Stand-in for LitePal's LitePalSupport (LitePal is not served here): a plain base class only, so
// TodayPlanModel compiles. Plans are stored through the app's own database (PlanRepository), not here.
package org.litepal.crud;

public class LitePalSupport {
}
