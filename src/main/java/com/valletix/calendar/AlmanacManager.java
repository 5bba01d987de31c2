/*
 * Turns a Gregorian date into two numbers from NongLiManager, the month branch (counting from 子 =
 * 0, so 寅 = 2) and the day's number in the 60-day cycle (0 = 甲子), and reads almost every almanac
 * entry off fixed tables with them. The day stem is that number mod 10 and the day branch the
 * number mod 12. The 建除 and day-god rules subtract a month-dependent start from the day branch,
 * mod 12. Only 宜 and 忌 come from the almanac database. The period list, the direction string and
 * the modern-language list reuse the same tables and helpers, so a change to one rule shows in
 * every view.
 */
package com.valletix.calendar;

import com.valletix.calendar.bean.AlmanacInformationBean;
import com.valletix.calendar.bean.AlmanacModernChineseBean;
import com.valletix.calendar.bean.AlmanacTimeBean;
import com.valletix.calendar.bean.DateInformationBean;
import com.valletix.calendar.db.DataDBManager;
import com.valletix.calendar.utils.LunarCalendarUtils;
import com.valletix.calendar.utils.NongLiManager;
import com.valletix.calendar.utils.SolarCalendarUtils;
import com.lu.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import static com.valletix.calendar.utils.NongLiManager.GAN;
import static com.valletix.calendar.utils.NongLiManager.ZHI;

/**
 * The almanac (黄历) of a Gregorian day (month 1-12), worked out from the day's stem and branch
 * and the month branch by the traditional rules: 宜忌 (from the almanac database), 冲煞, the
 * day god (值神) and the gods of the twelve periods, 五行 (纳音), lucky and unlucky gods, 胎神,
 * 彭祖百忌, 建除十二神, the 28 lunar mansions and the directions of the five lucky gods.
 */
public class AlmanacManager {

    /** The twelve gods of the day and of the two-hour periods, from 青龙 on. */
    public static final String[] TWELVE_GODS = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈"};
    /**
     * Parallel to TWELVE_GODS: true marks 青龙, 明堂, 金匮, 天德, 玉堂 and 司命, which decides 黄道日 or 黑道日 and
     * which god list a day god joins.
     */
    private static final boolean[] GOD_LUCKY = {true, true, false, false, true, true, false, true, false, false, true, false};
    /** 建除十二神, from 建 on. */
    public static final String[] JIAN_CHU = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};
    /**
     * One entry per pair of cycle days: 甲子 (0) and 乙丑 (1) both give 海中金, so it is read at dayIndex
     * / 2, which needs dayIndex in 0..59.
     */
    private static final String[] NA_YIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土", "白蜡金", "杨柳木",
            "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    private static final String[] PENG_ZU_GAN = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃", "丁不剃头头必生疮", "戊不受田田主不祥",
            "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝", "壬不泱水更难提防", "癸不词讼理弱敌强"};
    private static final String[] PENG_ZU_ZHI = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝", "卯不穿井水泉不香", "辰不哭泣必主重丧", "巳不远行财物伏藏",
            "午不苫盖屋主更张", "未不服药毒气入肠", "申不安床鬼祟入房", "酉不会客醉坐颠狂", "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    /**
     * Read with stem mod 5 and branch mod 6, since stems five apart and branches six apart share
     * an entry: 甲 and 己 give 门, 子 and 午 give 碓.
     */
    private static final String[] TAI_SHEN_GAN = {"门", "碓磨", "厨灶", "仓库", "房床"};
    private static final String[] TAI_SHEN_ZHI = {"碓", "厕", "炉", "门", "栖", "床"};
    private static final String[] XING_SU = {"角木蛟", "亢金龙", "氐土貉", "房日兔", "心月狐", "尾火虎", "箕水豹", "斗木獬", "牛金牛", "女土蝠",
            "虚日鼠", "危月燕", "室火猪", "壁水貐", "奎木狼", "娄金狗", "胃土雉", "昴日鸡", "毕月乌", "觜火猴", "参水猿", "井木犴",
            "鬼金羊", "柳土獐", "星日马", "张月鹿", "翼火蛇", "轸水蚓"};
    private static final String XING_SU_LUCKY = "角房尾箕斗室壁娄胃毕参井张轸";
    /** By day stem: 财神, 喜神, 福神, 阳贵, 阴贵. */
    private static final String[] CAI_SHEN = {"东北", "东北", "西南", "西南", "正北", "正北", "正东", "正东", "正南", "正南"};
    private static final String[] XI_SHEN = {"东北", "西北", "西南", "正南", "东南", "东北", "西北", "西南", "正南", "东南"};
    private static final String[] FU_SHEN = {"东南", "东南", "正东", "正东", "正北", "正南", "西南", "西南", "西北", "西北"};
    private static final String[] YANG_GUI = {"西南", "西南", "正西", "西北", "东北", "正北", "东北", "东北", "正东", "东南"};
    private static final String[] YIN_GUI = {"东北", "正北", "西北", "正西", "西南", "西南", "西南", "正南", "东南", "正东"};
    /** 天德 and 天德合 by month branch, from 子 on. */
    private static final String[] TIAN_DE = {"巳", "庚", "丁", "申", "壬", "辛", "亥", "甲", "癸", "寅", "丙", "乙"};
    /**
     * Read at the month branch; a match with either the day stem or the day branch adds the god.
     */
    private static final String[] TIAN_DE_HE = {"申", "乙", "壬", "巳", "丁", "丙", "寅", "己", "戊", "亥", "辛", "庚"};
    private static final String[] TIME_RANGES = {"23:00-00:59", "01:00-02:59", "03:00-04:59", "05:00-06:59", "07:00-08:59", "09:00-10:59",
            "11:00-12:59", "13:00-14:59", "15:00-16:59", "17:00-18:59", "19:00-20:59", "21:00-22:59"};

    private static AlmanacManager instance;

    public static synchronized AlmanacManager getInstance() {
        if (instance == null) {
            instance = new AlmanacManager();
        }
        return instance;
    }

    public AlmanacInformationBean getAlmanacInformation(int year, int month, int day) {
        // Going by how it is read here: [0] lunar year, [1] lunar month, [2] lunar day, [3] 1 for
        // a leap month, [4] month branch, [5] day cycle number.
        long[] nongli = new NongLiManager().calculateGongliToNongli(year, month, day);
        int monthZhi = (int) nongli[4];
        int dayIndex = (int) nongli[5];
        AlmanacInformationBean bean = new AlmanacInformationBean();
        bean.setYear(year);
        bean.setMonth(month);
        bean.setDay(day);
        DateInformationBean dateInformation = new DateInformationBean();
        dateInformation.solarDate = year + "年" + month + "月" + day + "日";
        dateInformation.lunarDate = NongLiManager.getChinaMonthString((int) nongli[1], nongli[3] == 1) + "月" + NongLiManager.getChinaDayString((int) nongli[2]);
        dateInformation.week = SolarCalendarUtils.getWeekByDate(year, month - 1, day);
        bean.setDateInformationBean(dateInformation);
        bean.setHuangDiJiYuan("黄帝纪元" + (nongli[0] + 2697) + "年");
        // Keyed by month branch and day cycle number; mind the order: element 1 holds 宜 and
        // element 0 holds 忌.
        String[] yiJi = DataDBManager.getInstance(BaseApplication.getContext()).queryHuangLi(monthZhi, dayIndex);
        bean.setYi(orNone(yiJi[1]));
        bean.setJi(orNone(yiJi[0]));
        // Day stem, 0..9 from 甲; it indexes the five direction tables, the 胎神 stem table and 彭祖.
        int gan = dayIndex % 10;
        bean.setCaiShenFangWei(CAI_SHEN[gan]);
        bean.setXiShenFangWei(XI_SHEN[gan]);
        bean.setFuShenFangWei(FU_SHEN[gan]);
        bean.setYangGuiFangWei(YANG_GUI[gan]);
        bean.setYinGuiFangWei(YIN_GUI[gan]);
        bean.setDayTimeJiXiong(getAlmanacTimeJiXiong(year, month, day));
        // Example: a 甲子 day (0) in a 寅 month (2) gives 海中金 and jianChu (0 - 2 + 12) % 12 = 10, 开,
        // so the text is 海中金 开执位.
        bean.setWuXing(NA_YIN[dayIndex / 2] + " " + JIAN_CHU[jianChu(monthZhi, dayIndex)] + "执位");
        bean.setChongSha(NongLiManager.getChongSha(dayIndex));
        int god = dayGod(monthZhi, dayIndex);
        bean.setZhiShen(TWELVE_GODS[god] + (GOD_LUCKY[god] ? " 黄道日" : " 黑道日"));
        bean.setJiShen(orNone(join(luckyGods(monthZhi, dayIndex))));
        bean.setXiongShen(orNone(join(unluckyGods(monthZhi, dayIndex))));
        // Example: 乙丑 (cycle 1): stem 1 gives 碓磨, branch 1 % 6 gives 厕, so the text is 占碓磨厕.
        bean.setTaiShen("占" + TAI_SHEN_GAN[gan % 5] + TAI_SHEN_ZHI[dayIndex % 12 % 6]);
        bean.setShiErShen(JIAN_CHU[jianChu(monthZhi, dayIndex)] + "日");
        bean.setXingSu(getXingSu(year, month, day));
        bean.setPengZu(PENG_ZU_GAN[gan] + " " + PENG_ZU_ZHI[dayIndex % 12]);
        return bean;
    }

    /** Twelve {period number in the 60 cycle, 1 if lucky else 0}, from 子时 on. */
    public ArrayList<int[]> getAlmanacTimeJiXiong(int year, int month, int day) {
        int dayIndex = NongLiManager.cyclicalDayIndex(year, month, day);
        ArrayList<int[]> list = new ArrayList<>();
        for (int zhi = 0; zhi < 12; zhi++) {
            // Example for a 甲子 day (cycle 0), 子 period: hourIndex pairs stem 0 with branch 0 (甲子);
            // hourGod's start is 8, so the god is (0 - 8 + 12) % 12 = 4, 金匮, which is lucky,
            // making the second value 1.
            list.add(new int[]{hourIndex(dayIndex, zhi), GOD_LUCKY[hourGod(dayIndex, zhi)] ? 1 : 0});
        }
        return list;
    }

    public ArrayList<AlmanacTimeBean> getAlmanacTimeJiXiongArrayList(int year, int month, int day) {
        int dayIndex = NongLiManager.cyclicalDayIndex(year, month, day);
        ArrayList<AlmanacTimeBean> list = new ArrayList<>();
        for (int zhi = 0; zhi < 12; zhi++) {
            int hour = hourIndex(dayIndex, zhi);
            int god = hourGod(dayIndex, zhi);
            AlmanacTimeBean bean = new AlmanacTimeBean();
            bean.time = TIME_RANGES[zhi];
            bean.nongTime = NongLiManager.cyclicalm(hour) + "时";
            bean.type = GOD_LUCKY[god] ? 1 : 0;
            bean.zhuShen = TWELVE_GODS[god];
            bean.chongSha = NongLiManager.getChongSha(hour);
            if (GOD_LUCKY[god]) {
                bean.yi = "祈福 求嗣 出行 求财 嫁娶 会友";
                bean.ji = "诉讼 争执";
            } else {
                bean.yi = "祭祀 静养";
                bean.ji = "出行 嫁娶 开市 动土 安葬";
            }
            list.add(bean);
        }
        return list;
    }

    /** The twelve sections of the modern-language page, in its navigation order. */
    public ArrayList<AlmanacModernChineseBean> getAlmanacModernChineseArrayList(int year, int month, int day) {
        AlmanacInformationBean info = getAlmanacInformation(year, month, day);
        int[] lunar = LunarCalendarUtils.solarToLunar(year, month, day);
        // The year's stem and branch come from the lunar year given by solarToLunar, while the
        // month and day ones come from the Gregorian date through NongLiManager.
        String ganZhi = NongLiManager.cyclicalm(NongLiManager.cyclicalYearIndex(lunar[0])) + "年 "
                + NongLiManager.cyclicalm(NongLiManager.cyclicalMonthIndex(year, month, day)) + "月 "
                + NongLiManager.cyclicalm(NongLiManager.cyclicalDayIndex(year, month, day)) + "日";
        ArrayList<AlmanacModernChineseBean> list = new ArrayList<>();
        list.add(new AlmanacModernChineseBean("干支", ganZhi, "干支由十天干与十二地支依次相配，六十一轮，用来记年、记月、记日和记时。"));
        list.add(new AlmanacModernChineseBean("黄帝", info.getHuangDiJiYuan(), "黄帝纪元以黄帝即位之年为元年，是传统的纪年方法之一。"));
        list.add(new AlmanacModernChineseBean("宜忌", "宜：" + info.getYi() + "\n忌：" + info.getJi(), "宜是当天适合去做的事，忌是当天不宜去做的事。"));
        list.add(new AlmanacModernChineseBean("冲煞", info.getChongSha(), "冲指当天与之相冲的生肖，煞指当天的凶煞方位，做事宜避开。"));
        list.add(new AlmanacModernChineseBean("值神", info.getZhiShen(), "值神是当天值日的神煞，青龙、明堂、金匮、天德、玉堂、司命值日为黄道吉日，其余为黑道日。"));
        list.add(new AlmanacModernChineseBean("五行", info.getWuXing(), "五行取当天干支的纳音，说明当天的五行属性。"));
        list.add(new AlmanacModernChineseBean("吉神", info.getJiShen(), "吉神宜趋，是当天值守的吉利神煞，遇之做事顺利。"));
        list.add(new AlmanacModernChineseBean("凶神", info.getXiongShen(), "凶神宜忌，是当天值守的不利神煞，做事应当回避。"));
        list.add(new AlmanacModernChineseBean("胎神", info.getTaiShen(), "胎神是守护胎儿的神灵，当天胎神所占之处不宜移动和修整。"));
        list.add(new AlmanacModernChineseBean("彭祖", info.getPengZu(), "彭祖百忌按当天的天干和地支，说明这一天不宜做的事。"));
        list.add(new AlmanacModernChineseBean("建除", info.getShiErShen(), "建除十二神依次为建、除、满、平、定、执、破、危、成、收、开、闭，按日轮值，决定当天的宜忌。"));
        list.add(new AlmanacModernChineseBean("星宿", info.getXingSu(), "二十八星宿按日轮值，每宿各有吉凶。"));
        return list;
    }

    /** For example 财神-东北&喜神-东北&福神-东南&阳贵-西南&阴贵-东北 for a 甲 day. */
    public String getAlmanacJiShenFangWei(int year, int month, int day) {
        int gan = NongLiManager.cyclicalDayIndex(year, month, day) % 10;
        return "财神-" + CAI_SHEN[gan] + "&喜神-" + XI_SHEN[gan] + "&福神-" + FU_SHEN[gan]
                + "&阳贵-" + YANG_GUI[gan] + "&阴贵-" + YIN_GUI[gan];
    }

    /** 建除 number of a day: 建 falls on the day whose branch is the month branch. */
    public static int jianChu(int monthZhi, int dayIndex) {
        // Example: a 寅 month (2) and a 卯 day (3) give (3 - 2 + 12) % 12 = 1, 除; adding 12 keeps
        // the result non-negative when the day branch is smaller.
        return (dayIndex % 12 - monthZhi + 12) % 12;
    }

    /** The day god: in 寅 and 申 months 青龙 is on 子 days, moving two branches a month. */
    private static int dayGod(int monthZhi, int dayIndex) {
        // Example: a 辰 month (4) gives (4 - 2 + 12) % 6 = 2 and start 4, so 青龙 falls on 辰 days; a
        // 申 month (8) gives 18 % 6 = 0 and start 0, 子 again.
        int start = 2 * ((monthZhi - 2 + 12) % 6);
        return (dayIndex % 12 - start + 12) % 12;
    }

    /** The period god: on 子 and 午 days 青龙 is in the 申 period, moving two branches a day. */
    private static int hourGod(int dayIndex, int zhi) {
        // Example: a 丑 day (1) gives start (8 + 2) % 12 = 10, so 青龙 is in the 戌 period; a 午 day
        // (6) gives 6 % 6 = 0 and start 8, 申, as on 子 days.
        int start = (8 + 2 * (dayIndex % 12 % 6)) % 12;
        return (zhi - start + 12) % 12;
    }

    /** The period's stem follows the day stem (甲 and 己 days begin with 甲子). */
    private static int hourIndex(int dayIndex, int zhi) {
        // Example: an 乙 day (stem 1) gives 1 % 5 * 2 = 2, so the 子 period is 丙 and the 丑 period 丁;
        // a 庚 day (6) starts at 丙子 too.
        int gan = (dayIndex % 10 % 5 * 2 + zhi) % 10;
        return NongLiManager.cyclicalIndex(gan, zhi);
    }

    private static List<String> luckyGods(int monthZhi, int dayIndex) {
        List<String> gods = new ArrayList<>();
        String gan = GAN[dayIndex % 10];
        String zhi = ZHI[dayIndex % 12];
        if (TIAN_DE[monthZhi].equals(gan) || TIAN_DE[monthZhi].equals(zhi)) {
            gods.add("天德");
        }
        if (TIAN_DE_HE[monthZhi].equals(gan) || TIAN_DE_HE[monthZhi].equals(zhi)) {
            gods.add("天德合");
        }
        // 月德: 寅午戌 months 丙, 申子辰 壬, 亥卯未 甲, 巳酉丑 庚; 月德合 the stems that pair with them.
        int group = monthZhi % 4;
        // Month branch mod 4 puts 申子辰 at 0, 巳酉丑 at 1, 寅午戌 at 2 and 亥卯未 at 3, the positions in both
        // strings. Example: a 午 month (6) gives 2, so 丙 for 月德 and 辛 for 月德合.
        if ("壬庚丙甲".substring(group, group + 1).equals(gan)) {
            gods.add("月德");
        }
        if ("丁乙辛己".substring(group, group + 1).equals(gan)) {
            gods.add("月德合");
        }
        int index = dayIndex;
        // 天恩 falls on cycle numbers 0-4 (甲子 to 戊辰), 15-19 (己卯 to 癸未) and 45-49 (己酉 to 癸丑).
        if (index <= 4 || (index >= 15 && index <= 19) || (index >= 45 && index <= 49)) {
            gods.add("天恩");
        }
        // 0 is spring for 寅卯辰, 1 summer, 2 autumn and 3 winter for 亥子丑; for example 子 (0) gives (0
        // - 2 + 12) % 12 = 10 and 10 / 3 = 3.
        int season = ((monthZhi - 2 + 12) % 12) / 3;
        String[] muCang = {"亥子", "寅卯", "辰戌丑未", "申酉"};
        if (muCang[season].contains(zhi)) {
            gods.add("母仓");
        }
        String[] siXiang = {"丙丁", "戊己", "壬癸", "甲乙"};
        if (siXiang[season].contains(gan)) {
            gods.add("四相");
        }
        int god = dayGod(monthZhi, dayIndex);
        // The day god joins this list only when lucky, and unluckyGods only when not, so it
        // appears in exactly one of them.
        if (GOD_LUCKY[god]) {
            gods.add(TWELVE_GODS[god]);
        }
        return gods;
    }

    private static List<String> unluckyGods(int monthZhi, int dayIndex) {
        List<String> gods = new ArrayList<>();
        int zhi = dayIndex % 12;
        if (zhi == (monthZhi + 6) % 12) {
            gods.add("月破");
        }
        // 月煞: 寅午戌 months on 丑 days, 亥卯未 on 戌, 申子辰 on 未, 巳酉丑 on 辰.
        int[] yueSha = {7, 4, 1, 10};
        // Values are branch numbers (7 未, 4 辰, 1 丑, 10 戌), read at the month branch mod 4 as in
        // luckyGods.
        if (zhi == yueSha[monthZhi % 4]) {
            gods.add("月煞");
        }
        int season = ((monthZhi - 2 + 12) % 12) / 3;
        String[] siFei = {"庚申辛酉", "壬子癸亥", "甲寅乙卯", "丙午丁巳"};
        // The day's stem-branch text is searched in the season's string, which lists each day as
        // stem then branch, so a match needs both.
        String name = NongLiManager.cyclicalm(dayIndex);
        if (siFei[season].contains(name)) {
            gods.add("四废");
        }
        int god = dayGod(monthZhi, dayIndex);
        if (!GOD_LUCKY[god]) {
            gods.add(TWELVE_GODS[god]);
        }
        return gods;
    }

    /** The mansions follow each other day by day; 2020-01-25 was a 女 day. */
    private static String getXingSu(int year, int month, int day) {
        // The first % can be negative for days before epochDay's zero; adding 28 and taking %
        // again keeps the index in 0..27.
        int index = (int) (((LunarCalendarUtils.epochDay(year, month, day) + 7) % 28 + 28) % 28);
        String name = XING_SU[index];
        // Example: 角木蛟 starts with 角, which is in XING_SU_LUCKY, so it gives 角木蛟(吉); 亢金龙 gives
        // (凶).
        return name + (XING_SU_LUCKY.contains(name.substring(0, 1)) ? "(吉)" : "(凶)");
    }

    /**
     * Joins with single spaces and no leading or trailing one; an empty list gives an empty
     * string, which orNone turns into 无.
     */
    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(name);
        }
        return sb.toString();
    }

    private static String orNone(String text) {
        return text == null || text.length() == 0 ? "无" : text;
    }
}
