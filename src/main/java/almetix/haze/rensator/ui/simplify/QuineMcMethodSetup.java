/*
 * Callback that receives the object being set up and returns Unit. It gives that object the
 * fragment's data source and gives its d field a new LinearLayoutManager. It then registers one
 * item type, bound by a PairBinder and keyed by the kotlin.Pair class name. The maps held in the a
 * field are filled in step by a shared id.
 */
package almetix.haze.rensator.ui.simplify;

import T6.l_2;

import U6.Intrinsics;

import androidx.recyclerview.widget.LinearLayoutManager;

import simplify.ui.PairBinder;

import H6.Unit;

import java.util.LinkedHashMap;

import kotlin.Pair;

public final class QuineMcMethodSetup implements l_2 {

    public final SimplifierFragment fragment;

    public QuineMcMethodSetup(SimplifierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {

        com.afollestad.recyclical.b_2 this_setupQuineMcMethod = (com.afollestad.recyclical.b_2) o;

        SimplifierFragment this_apply = fragment;

        Intrinsics.f(this_setupQuineMcMethod, "$this$setup");

        com.afollestad.recyclical.datasource.a_2 data = this_apply.dataSource;

        // If the fragment's dataSource is null, this branch always ends in a throw, so no layout
        // manager is set and no item type is registered.
        if (data == null) {
            Intrinsics.l("mcCluskyDataSource");
            throw null;
        }

        this_setupQuineMcMethod.b = data;

        this_apply.getContext();
        LinearLayoutManager manager = new LinearLayoutManager(1);
        this_setupQuineMcMethod.d.setLayoutManager(manager);

        // The Pair class name keys both the definition and the name-to-id map, so data items are
        // matched to this type by that name.
        String name = Pair.class.getName();
        x1.b_2 definition = new x1.b_2(this_setupQuineMcMethod, name);
        SimplifierFragment$setupQuineMcMethod$1$1$1 creator = SimplifierFragment$setupQuineMcMethod$1$1$1.INSTANCE;
        PairBinder binder = new PairBinder();
        Intrinsics.g(creator, "viewHolderCreator");
        // The creator and binder are stored on the definition before it is put in the map, so the
        // registered entry is already complete.
        definition.a = creator;
        definition.b = binder;

        // Registers the item type under the next free id, with its layout and definition.
        f5.e_2 registry = this_setupQuineMcMethod.a;
        LinkedHashMap layouts = (LinkedHashMap) registry.b;
        Iterable iterable = layouts.keySet();
        Intrinsics.f(iterable, "<this>");
        Integer maxId = (Integer) kotlin.collections.b_2.V(iterable);
        // With a null result the id starts at 1; if the call yields 3, the new type gets 4.
        int id = (maxId != null ? maxId.intValue() : 0) + 1;
        layouts.put(id, 2131558489);
        ((LinkedHashMap) registry.d).put(name, id);
        ((LinkedHashMap) registry.c).put(id, definition);

        return Unit.a;
    }
}
