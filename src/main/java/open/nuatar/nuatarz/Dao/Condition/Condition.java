/*
 * Builds a query condition as a map from field name to an operator text and a value, plus an
 * optional sort key, direction and pager. Where starts a condition, and And, AndIn, OrderBy and
 * Pager each change and return the same object, so calls chain. Readers get the keys, operator
 * texts and values as arrays, or look up one key.
 */
package open.nuatar.nuatarz.Dao.Condition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Condition {

    /**
     * Keyed by field name, so a second condition on the same field replaces the first.
     */
    Map<String,Cnds> CndsMap;

    OrderBy orderBy;

    /**
     * Stays empty, and orderBy stays null, until OrderBy is called.
     */
    String orderByKey = "";

    Pager myPager;

    private Condition(){

        CndsMap = new HashMap<String,Cnds>();

    }

    /**
     * @param Key   查询条件的字段
     * @param Oper  操作关键字（大于、小于、等于）
     * @param Value 比较的值
     */
    private Condition(String Key, String Oper, Object Value) {

        // Example: Where("age", ">", 18) stores "age > " with value 18 under the key "age".
        Cnds cnd = new Cnds(Key+" "+Oper+" ",Value);

        CndsMap = new HashMap<String,Cnds>();

        CndsMap.put(Key,cnd);
    }

    public static Condition Where(String Key, String Oper, Object Value) {

        Condition condition = new Condition(Key, Oper, Value);

        return condition;
    }

    public static Condition Where() {

        return new Condition();
    }

    public Condition And(String Key, String Oper, Object Value) {

        Cnds cnd = new Cnds(Key+" "+Oper+" ",Value);



        CndsMap.put(Key,cnd);

        return this;
    }

    public Condition AndIn(String Key, Object[] In) {

        // The whole array is stored as one value, and the operator text is fixed as IN.
        Cnds cnd = new Cnds(Key+" IN ",In);

        CndsMap.put(Key, cnd);

        return this;
    }

    public Condition OrderBy(String Key, OrderBy order) {

        this.orderBy = order;

        this.orderByKey = Key;

        return this;
    }

    public Condition Pager(Pager pager){

        this.myPager = pager;

        return this;

    }

    public Map<String, Cnds> getCndsMap() {
        return CndsMap;
    }

    public void setCndsMap(Map<String, Cnds> cndsMap) {
        CndsMap = cndsMap;
    }

    public OrderBy getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderByKey() {
        return orderByKey;
    }

    public void setOrderByKey(String orderByKey) {
        this.orderByKey = orderByKey;
    }

    public Pager getMyPager() {
        return myPager;
    }

    public void setMyPager(Pager myPager) {
        this.myPager = myPager;
    }

    /**
     * Returns null, not an empty array, when no condition has been added.
     */
    @Deprecated
    public String[] getKeyOperArray() {

        List<String> list = new ArrayList<String>();

        String[] keys = getKeyArray();

        Cnds temp;

        String[] ss = null;

        if (keys.length > 0) {

            for (String key : keys){

                temp = CndsMap.get(key);

                list.add(temp.KeyOper);

            }

            String[] KeyOper = new String[list.size()];

            ss = list.toArray(KeyOper);

        }

        return ss;

    }
    private Cnds getCndsOfKey(String key){

        return CndsMap.get(key);

    }

    /**
     * An unknown key makes getCndsOfKey return null, so this throws NullPointerException.
     */
    public Object getValueOfKey(String key){

       return getCndsOfKey(key).Value;

    }

    public String getKeyOperOfKey(String key){

        return getCndsOfKey(key).KeyOper;

    }

    /**
     * Walks the keys in getKeyArray order, like getKeyOperArray, and returns null when no
     * condition exists.
     */
    public Object[] getValueArray(){

        List<Object> list = new ArrayList<Object>();

        String[] keys = getKeyArray();

        Cnds temp;

        Object[] os = null;

        if (keys.length > 0) {

            for (String key : keys){

                temp = CndsMap.get(key);

                list.add(temp.Value);

            }

            os = list.toArray();

        }

        return os;

    }

    public String[] getKeyArray(){

        // The array is sized to the map, so toArray fills it in place; the order follows the
        // HashMap's key set.
        String[] CndKeys = new String[CndsMap.size()];

        CndKeys = CndsMap.keySet().toArray(CndKeys);

        return CndKeys;

    }

}
