package pelderix.weigst.treerecyclerview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *     desc   : 树状Item对应的类
 * </pre>
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeItemClass {

    /**
     * 对应的类
     *
     * @return
     */
    Class iClass() default Object.class;

    /**
     * 字段名
     *
     * @return
     */
    String filedName() default "";

}
