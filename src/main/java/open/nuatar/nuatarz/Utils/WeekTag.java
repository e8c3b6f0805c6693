/*
 * Weekdays starting from Sunday, where index returns 0 for Sunday through 6 for Saturday.
 */
package open.nuatar.nuatarz.Utils;

/**
 * 创建一周的日期排序
 */
public enum WeekTag{
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday;
    public int index() {
        return ordinal();
    }
}
