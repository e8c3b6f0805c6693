/*
 * Holds one query condition: the key with its operator as text, and the value to compare.
 */
package open.nuatar.nuatarz.Dao.Condition;

class Cnds {

    String KeyOper;
    Object Value;

    public Cnds(String KeyOper, Object value) {
        this.KeyOper = KeyOper;
        this.Value = value;
    }

    public String getKeyOper() {
        return KeyOper;
    }

    public Object getValue() {
        return Value;
    }
}
