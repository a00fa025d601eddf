/*
 * Factory that returns a new instance of the stored class on each create call, using that class's
 * no-argument constructor.
 */
package crop.image.loader;

public class InstanceFactory<T> implements Factory<T> {

    public final Class<? extends T> type;

    public InstanceFactory(Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        return type.newInstance();
    }

}
