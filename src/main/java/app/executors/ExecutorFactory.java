/*
 * Component factory that builds an M_2 around an Executor fetched from the container; four shared
 * instances, FACTORY_0 to FACTORY_3, each look up a different qualifier. In create, kind picks the
 * qualifier class paired with Executor.class. The lookup result goes through
 * Intrinsics.checkNotNullExpressionValue, and the cast Executor is wrapped in a new M_2 on every
 * call.
 */
package app.executors;

import B2.b_2;

import U6.Intrinsics;

import d7.M_2;

import java.util.concurrent.Executor;

import o4.ComponentFactory;
import o4.Qualified;

public final class ExecutorFactory implements ComponentFactory {
    /**
     * Shared instances; a new instance built with any kind outside 0 to 2 behaves like FACTORY_3.
     */
    public static final app.executors.ExecutorFactory FACTORY_0 = new app.executors.ExecutorFactory(0);
    public static final app.executors.ExecutorFactory FACTORY_1 = new app.executors.ExecutorFactory(1);
    public static final app.executors.ExecutorFactory FACTORY_2 = new app.executors.ExecutorFactory(2);
    public static final app.executors.ExecutorFactory FACTORY_3 = new app.executors.ExecutorFactory(3);
    public final int kind;

    public ExecutorFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object create(b_2 container) {
        // Mapping: kind 0 uses h4.a_2, kind 1 uses h4.c_2, kind 2 uses h4.b_2, and 3 or any other
        // value uses h4.d_2.
        switch (this.kind) {
            case 0:
                Object obj = container.d(new Qualified(h4.a_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return new M_2((Executor) obj);
            case 1:
                Object obj2 = container.d(new Qualified(h4.c_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj2, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return new M_2((Executor) obj2);
            case 2:
                Object obj3 = container.d(new Qualified(h4.b_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj3, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return new M_2((Executor) obj3);
            default:
                Object obj4 = container.d(new Qualified(h4.d_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj4, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return new M_2((Executor) obj4);
        }
    }
}
