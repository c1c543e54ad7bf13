/*
 * Holds a fixed table of thirty achievement models and the rules that pick, award and list them.
 * Each model carries a type from 1 to 4, and every rule filters by that type and compares its
 * targetValue against today's step total, a run of consecutive sport days, or summed record
 * values. checkAchieves works out which models today's data reaches and adds their indexes to a
 * string set stored in preferences under a per-day key. getUnlockedAchieves reads a per-day set
 * back into models. pickAchieve and getCoinAchieve choose a single model from the live step total
 * without writing anything.
 */
package app.common.util;

import app.sport.db.SportDetailRecord;
import app.step.detector.StepDataManager;
import app.text.codec.CompressedStringTable;

import health.step.walk.model.AchieveModel;
import health.step.walk.model.TodaySportList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 成就规则
 */

public class AchieveManager {
    /**
     * Filled once by the static block below and read by every method here; each key equals the
     * first constructor argument, so lookups by index and model.index agree.
     */
    public static final HashMap<Integer, AchieveModel> achieveModels = new HashMap<>();

    static {
        // Type 1 group, keys 1–7, with targets from 3000 to 30000 compared against today's step
        // total. Only key 1 has a nonzero float argument, and key 1 is the fallback that
        // pickAchieve returns.
        achieveModels.put(1, new AchieveModel(1, 2131820648, 2131623986, 2131623979, CompressedStringTable.decodeString(667),3000,0,1.0f,1));
        achieveModels.put(2, new AchieveModel(2, 2131820649, 2131623987, 2131623980, CompressedStringTable.decodeString(668),5000,0,0f,1));
        achieveModels.put(3, new AchieveModel(3, 2131820650, 2131623988, 2131623981, CompressedStringTable.decodeString(669),7000,0,0f,1));
        achieveModels.put(4, new AchieveModel(4, 2131820651, 2131623989, 2131623982, CompressedStringTable.decodeString(670),10000,0,0f,1));
        achieveModels.put(5, new AchieveModel(5, 2131820652, 2131623990, 2131623983, CompressedStringTable.decodeString(671),15000,0,0f,1));
        achieveModels.put(6, new AchieveModel(6, 2131820653, 2131623991, 2131623984, CompressedStringTable.decodeString(672),20000,0,0f,1));
        achieveModels.put(7, new AchieveModel(7, 2131820654, 2131623992, 2131623985, CompressedStringTable.decodeString(673),30000,0,0f,1));

        // Type 2 group, keys 8–15, with targets from 3 to 365 compared in checkAchieves against
        // the longest run of consecutive days.
        achieveModels.put(8, new AchieveModel(8, 2131820627, 2131624055, 2131624054, CompressedStringTable.decodeString(674),3,0,0f,2));
        achieveModels.put(9, new AchieveModel(9, 2131820630, 2131624059, 2131624058, CompressedStringTable.decodeString(675),5,0,0f,2));
        achieveModels.put(10, new AchieveModel(10, 2131820632, 2131624061, 2131624060, CompressedStringTable.decodeString(676),7,0,0f,2));
        achieveModels.put(11, new AchieveModel(11, 2131820625, 2131624047, 2131624046, CompressedStringTable.decodeString(677),10,0,0f,2));
        achieveModels.put(12, new AchieveModel(12, 2131820626, 2131624049, 2131624048, CompressedStringTable.decodeString(678),15,0,0f,2));
        achieveModels.put(13, new AchieveModel(13, 2131820628, 2131624051, 2131624050, CompressedStringTable.decodeString(679),30,0,0f,2));
        achieveModels.put(14, new AchieveModel(14, 2131820631, 2131624057, 2131624056, CompressedStringTable.decodeString(680),60,0,0f,2));
        achieveModels.put(15, new AchieveModel(15, 2131820624, 2131624045, 2131624044, CompressedStringTable.decodeString(681),365,0,0f,2));

        // Type 3 group, keys 16–23, with targets from 3000 to 1000000 compared against summed
        // record values in checkAchieves. pickAchieve converts these through
        // FitnessMath.estimateSteps.
        achieveModels.put(16, new AchieveModel(16, 2131820641, 2131624002, 2131623993, CompressedStringTable.decodeString(682),3000,0,0f,3));
        achieveModels.put(17, new AchieveModel(17, 2131820637, 2131624003, 2131623994, CompressedStringTable.decodeString(683),5000,0,0f,3));
        achieveModels.put(18, new AchieveModel(18, 2131820640, 2131624004, 2131623995, CompressedStringTable.decodeString(684),7000,0,0f,3));
        achieveModels.put(19, new AchieveModel(19, 2131820636, 2131624005, 2131623996, CompressedStringTable.decodeString(685),10000,0,0f,3));
        achieveModels.put(20, new AchieveModel(20, 2131820638, 2131624006, 2131623997, CompressedStringTable.decodeString(686),50000,0,0f,3));
        achieveModels.put(21, new AchieveModel(21, 2131820639, 2131624007, 2131623998, CompressedStringTable.decodeString(687),100000,0,0f,3));
        achieveModels.put(22, new AchieveModel(22, 2131820633, 2131624008, 2131623999, CompressedStringTable.decodeString(688),500000,0,0f,3));
        achieveModels.put(23, new AchieveModel(23, 2131820634, 2131624009, 2131624000, CompressedStringTable.decodeString(689),1000000,0,0f,3));

        //其他里程碑
        achieveModels.put(24, new AchieveModel(24, 2131820664, 2131624111, 2131624110, CompressedStringTable.decodeString(690),0,0,0f,4));
        // Type 4 group, keys 24–30. Keys 25–30 use the same targets as the getCoinAchieve
        // thresholds, and key 24 has target 0 and serves as its default.
        achieveModels.put(25, new AchieveModel(25, 2131820665, 2131624113, 2131624112, CompressedStringTable.decodeString(691),10000,0,0f,4));
        achieveModels.put(26, new AchieveModel(26, 2131820666, 2131624115, 2131624114, CompressedStringTable.decodeString(692),25000,0,0f,4));
        achieveModels.put(27, new AchieveModel(27, 2131820667, 2131624117, 2131624116, CompressedStringTable.decodeString(693),55000,0,0f,4));
        achieveModels.put(28, new AchieveModel(28, 2131820668, 2131624119, 2131624118, CompressedStringTable.decodeString(694),150000,0,0f,4));
        achieveModels.put(29, new AchieveModel(29, 2131820669, 2131624121, 2131624120, CompressedStringTable.decodeString(695),400000,0,0f,4));
        achieveModels.put(30, new AchieveModel(30, 2131820670, 2131624123, 2131624122, CompressedStringTable.decodeString(696),1000000,0,0f,4));
    }

    /**
     * 选择勋章规则:
     *      1. 今日步数为 0 时，返回 1 号勋章
     *      2. 不考虑类型 2、低于今日步数的类型 4、低于已记录值的类型 3
     *      3. 按目标值（类型 3 先换算）从小到大，返回第一个目标值大于 goalStep 的类型 1 或类型 3 勋章
     * @param goalStep
     * @return
     */
    public static AchieveModel pickAchieve(long goalStep) {
        // Best value stored in preferences, used below to drop type 3 models whose target is
        // already lower.
        int historyBestWalk = PreferenceHelper.getInstance().getInt(CompressedStringTable.decodeString(655), 0);
        long step = StepDataManager.getInstance().getTotalSteps();
        if(step == 0) {
            return achieveModels.get(1);
        }
        // Filters a copy of the entries so the shared map is never modified.
        List<Map.Entry<Integer, AchieveModel>> list = new ArrayList<>(achieveModels.entrySet());
        Iterator<Map.Entry<Integer, AchieveModel>> iterator = list.iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer, AchieveModel> map = iterator.next();
            AchieveModel achieveModel = map.getValue();
            if(achieveModel.type == 2) {
                iterator.remove();//连续天数类成就不参与选择
            }
            //其他里程碑步数只会大于当前步数进行比较，因此如果小于当前步数则放弃选择
            if(achieveModel.type == 4 && achieveModel.targetValue < step) {
                iterator.remove();//移除小于今日步数的里程碑
            }
            if(achieveModel.type == 3 && achieveModel.targetValue < historyBestWalk) {
                iterator.remove();//移除掉所有已经达到的成就规则
            }
        }
        // Orders the entries by their target expressed in steps. Type 3 targets go through
        // estimateSteps with a fixed height of 170, and all other types use the raw target.
        Collections.sort(list, new Comparator<Map.Entry<Integer, AchieveModel>>() {
            @Override
            public int compare(Map.Entry<Integer, AchieveModel> o1, Map.Entry<Integer, AchieveModel> o2) {
                int height = 170;
                int store1 = o1.getValue().type == 3 ? FitnessMath.estimateSteps(height, o1.getValue().targetValue) : o1.getValue().targetValue;
                int store2 = o2.getValue().type == 3 ? FitnessMath.estimateSteps(height, o2.getValue().targetValue) : o2.getValue().targetValue;
                return store1 - store2;
            }
        });
        // Returns the first sorted type 1 or type 3 model whose step target is strictly above
        // goalStep. Type 4 entries keep targetValue 0, so they never win for a non-negative
        // goalStep. For example, with goalStep 6000, type 1 targets 5000 and 7000 give model 3,
        // unless a converted type 3 target lies between 6000 and 7000.
        for(int i = 0; i < list.size(); i ++) {
            AchieveModel achieveModel = list.get(i).getValue();

            int targetValue = 0;
            if(achieveModel.type == 1) {
                targetValue = achieveModel.targetValue;
            } else if(achieveModel.type == 3) {
                targetValue = FitnessMath.estimateSteps(170, achieveModel.targetValue);
            }
            if(targetValue > goalStep) {
                return achieveModel;
            }
        }
        //没有选择到勋章时返回 1 号勋章
        return achieveModels.get(1);
    }

    /**
     * Reads today's stored set, parses each string as an integer key, and maps it to its model. A
     * string that is not numeric makes Integer.valueOf throw NumberFormatException.
     */
    public static List<AchieveModel> getUnlockedAchieves() {
        List<AchieveModel> list = new ArrayList<>();
        //获取已经解锁的勋章
        String key = CompressedStringTable.decodeString(656) + DateFormatter.getDayStart(DateFormatter.currentMillis());
        Set<String> achieves = PreferenceHelper.getInstance().getStringSet(key,null);
        if(achieves != null) {
            for(String achIdx : achieves) {
                int ach = Integer.valueOf(achIdx);
                list.add(achieveModels.get(ach));
            }
        }
        return list;
    }

    /**
     * Checks thresholds from the highest down and returns the first one the step total strictly
     * exceeds. For example, 10000 steps gives model 24 and 10001 gives model 25.
     */
    public static AchieveModel getCoinAchieve() {
        long step = StepDataManager.getInstance().getTotalSteps();
        if(step > 1000000) {//1百万
            return achieveModels.get(30);
        }
        if(step > 400000) {// 40万
            return achieveModels.get(29);
        }
        if(step > 150000) {// 15万
            return achieveModels.get(28);
        }
        if(step > 55000) {// 5.5万
            return achieveModels.get(27);
        }
        if(step > 25000) {//25000步
            return achieveModels.get(26);
        }
        if(step > 10000) {//10000步
            return achieveModels.get(25);
        }
       return achieveModels.get(24);
    }
    
    public static void checkAchieves(){
        //当前时刻对应日期的已达成集合
        String key = CompressedStringTable.decodeString(657) + DateFormatter.getDayStart(DateFormatter.currentMillis());
        // Today's existing set, or a new empty set, is extended and then written back. Entries
        // awarded earlier in the day are therefore kept.
        Set<String> wannaAchieves = PreferenceHelper.getInstance().getStringSet(key,new HashSet<String>());

        //运动记录
        List<SportDetailRecord> hourModels = StepDataManager.getInstance().mergeMonthlyRecords(CompressedStringTable.decodeString(658),DateFormatter.currentMillis() / 1000);
        //今日运动汇总
        TodaySportList dayWalkModel = StepDataManager.getInstance().getDaySummary(CompressedStringTable.decodeString(659),DateFormatter.currentMillis() / 1000);
        // A missing day summary counts as zero steps, so no type 1 model qualifies.
        final int step = (dayWalkModel == null ? 0 : dayWalkModel.step);
        // These two stored maxima are the baselines: type 2 and type 3 awards are granted only for
        // targets above them.
        final int oldMaxSportDays = PreferenceHelper.getInstance().getInt(CompressedStringTable.decodeString(660),0);
        final int oldMaxSportStep = PreferenceHelper.getInstance().getInt(CompressedStringTable.decodeString(661),0);

        // maxSportDays starts at 1, so an empty record list still reports a one-day run.
        int maxSportDays = 1,dayContinue = 1;
        int mileage = 0;
        //最大连续天数
        for(int i = 0; i < hourModels.size(); i++) {
            SportDetailRecord model = hourModels.get(i);
            if(i + 1 < hourModels.size()) {
                if(DateFormatter.daysBetween(model.id,hourModels.get(i+1).id) == 1){
                    dayContinue++;
                } else {
                    maxSportDays = Math.max(maxSportDays, dayContinue);
                    dayContinue = 1;
                }
            }
            if(dayContinue >= maxSportDays){
                maxSportDays = dayContinue;
            }
            // Every record's sportType is added to mileage, whether or not it is part of a run.
            mileage += model.sportType;//累计总里程
        }
        List<AchieveModel> listA = new ArrayList<>();
        List<AchieveModel> listB = new ArrayList<>();
        List<AchieveModel> listC = new ArrayList<>();
        for(HashMap.Entry<Integer,AchieveModel> achieveModel : achieveModels.entrySet()) {
            AchieveModel achieve = achieveModel.getValue();
            if(achieve.type == 1) {
                listA.add(achieve);
            } else if(achieve.type == 2){
                listB.add(achieve);
            } else if(achieve.type == 3){
                listC.add(achieve);
            }
        }
        final Comparator<AchieveModel> comparator = new Comparator<AchieveModel>() {
            @Override
            public int compare(AchieveModel o1, AchieveModel o2) {
                return o1.targetValue - o2.targetValue;
            }
        };
        Collections.sort(listA, comparator);
        Collections.sort(listB, comparator);
        Collections.sort(listC, comparator);

        // Type 1: awarded when today's step total reaches the target.
        for(int i = 0; i < listA.size(); i ++) {
            AchieveModel achieve = listA.get(i);
            if(step >= achieve.targetValue) {
                wannaAchieves.add(achieve.index + CompressedStringTable.decodeString(662));
            }
        }
        // Type 2: awarded only when the run reaches the target and the target is above the stored
        // maximum. With a stored maximum of 5 and a new run of 10, targets 7 and 10 are added.
        for(int i = 0; i < listB.size(); i ++) {
            AchieveModel achieve = listB.get(i);
            if(maxSportDays >= achieve.targetValue && achieve.targetValue > oldMaxSportDays) {
                wannaAchieves.add(achieve.index + CompressedStringTable.decodeString(663));
            }
        }
        // Type 3: same rule as type 2, using summed mileage against the stored maximum.
        for(int i = 0; i < listC.size(); i ++) {
            AchieveModel achieve = listC.get(i);
            if(mileage >= achieve.targetValue  && achieve.targetValue > oldMaxSportStep) {
                wannaAchieves.add(achieve.index + CompressedStringTable.decodeString(664));
            }
        }

        // The maxima are saved only after the comparisons above, so this run's checks used the old
        // baselines.
        if(maxSportDays > oldMaxSportDays) {
            PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(665), maxSportDays);
        }

        if(mileage > oldMaxSportStep) {
            PreferenceHelper.getInstance().putInt(CompressedStringTable.decodeString(666), mileage);
        }
        PreferenceHelper.getInstance().putStringSet(key,wannaAchieves);

    }
}
