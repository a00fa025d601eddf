package crop.image.loader;

/**
 * 用于按需创建对象的工厂接口。
 *
 * @param <T> 要创建的对象类型
 */
public interface Factory<T> {

    /**
     * 返回T的一个新实例。
     *
     * @throws IllegalAccessException 如果在创建实例时抛出异常。
     * @throws InstantiationException 如果在创建实例时抛出异常。
     */
    T create() throws IllegalAccessException, InstantiationException;

}
