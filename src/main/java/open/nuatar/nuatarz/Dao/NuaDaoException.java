/*
 * Unchecked exception, so callers need not declare it; it can be built with or without a message.
 */
package open.nuatar.nuatarz.Dao;

public class NuaDaoException extends RuntimeException {

    public NuaDaoException() {
        super();
    }

    public NuaDaoException(String msg) {
        super(msg);
    }

}
