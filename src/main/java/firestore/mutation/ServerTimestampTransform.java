/*
 * Field transform that stands in a placeholder until a server timestamp exists. resolveValue
 * returns the supplied server value as it is. computeLocalValue builds a map holding a
 * "server_timestamp" type marker, the local write time and, if any, the previous value.
 * getBaseValue always returns null.
 */
package firestore.mutation;

import androidx.annotation.Nullable;

import navigation.NavigationHelper;
import com.google.firebase.Timestamp;
import com.google.protobuf.t0_2;
import com.google.protobuf.z_2;

import proto.MapValue;
import proto.MapValueBuilder;
import proto.Value;
import proto.ValueBuilder;

/**
 * Transforms a value into a server-generated timestamp.
 */
public final class ServerTimestampTransform implements FieldTransform {

    public static final ServerTimestampTransform INSTANCE = new ServerTimestampTransform();

    @Override
    public Value resolveValue(@Nullable Value previousValue, Value serverTimestamp) {
        return serverTimestamp;
    }

    @Nullable
    @Override
    public Value computeLocalValue(@Nullable Value previousValue, Timestamp localWriteTime) {
        z_2 serverTimeTypeBuilder = Value.newBuilder();
        serverTimeTypeBuilder.d();
        Value.setStringValue((Value) serverTimeTypeBuilder.b, "server_timestamp");
        Value serverTimeType = (Value) serverTimeTypeBuilder.b();

        z_2 timestampBuilder = t0_2.y();
        long seconds = localWriteTime.a;
        timestampBuilder.d();
        t0_2.t((t0_2) timestampBuilder.b, seconds);
        int nanos = localWriteTime.b;
        timestampBuilder.d();
        t0_2.u((t0_2) timestampBuilder.b, nanos);

        z_2 timestampValueBuilder = Value.newBuilder();
        timestampValueBuilder.d();
        Value.setTimestampValue((Value) timestampValueBuilder.b, (t0_2) timestampBuilder.b());
        Value localTime = (Value) timestampValueBuilder.b();

        MapValueBuilder serverTimeFields = MapValue.newBuilder();
        serverTimeFields.putFields(serverTimeType, "__type__");
        serverTimeFields.putFields(localTime, "__local_write_time__");
        if (NavigationHelper.isServerTimestamp(previousValue)) {
            previousValue = NavigationHelper.getPreviousValue(previousValue);
        }
        if (previousValue != null) {
            serverTimeFields.putFields(previousValue, "__previous_value__");
        }

        ValueBuilder mapValueBuilder = Value.newBuilder();
        mapValueBuilder.setMapValue(serverTimeFields);
        return (Value) mapValueBuilder.b();
    }

    @Nullable
    @Override
    public Value getBaseValue(@Nullable Value previousValue) {
        return null;
    }
}
