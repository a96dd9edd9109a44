/*
 * Parses one stored row into a document, stamps it with the read time given as seconds and nanos,
 * and adds it to a shared map keyed by the document's key field. When a filter is given, the
 * document is kept only if the filter's predicate accepts it or its key is in the filter's key
 * set. Several tasks can write to the same map, so each write locks on the map itself.
 */
package firestore.local;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.a_2;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Set;

public final class DocumentParseTask implements Runnable {
    public final e_2 owner;
    /**
     * Shared result map; any other code that touches it must also synchronize on this map object.
     */
    public final HashMap documents;
    public final B5.a_2 filter;
    public final int nanos;
    public final byte[] row;
    public final int seconds;

    public DocumentParseTask(e_2 owner, byte[] bArr, int i, int i2, B5.a_2 documentFilter, HashMap hashMap) {
        this.owner = owner;
        this.row = bArr;
        this.seconds = i;
        this.nanos = i2;
        this.filter = documentFilter;
        this.documents = hashMap;
    }

    @Override
    public final void run() {
        e_2 owner = this.owner;
        byte[] row = this.row;
        int i = this.seconds;
        int i2 = this.nanos;
        B5.a_2 documentFilter = this.filter;
        HashMap hashMap = this.documents;
        a_2 document;
        try {
            if (false) {
                throw (InvalidProtocolBufferException) null;
            }
            document = ((m1.f_2) owner.c).l(i5.b_2.D(row));
            // The read time is rebuilt from the two ints; for example seconds 1000 and nanos 500
            // give Timestamp(1000L, 500).
            document.d = new g5.m_2(new Timestamp((long) i, i2));
        } catch (InvalidProtocolBufferException e) {
            E1.j.f("MaybeDocument failed to parse: %s", e);
            throw null;
        }
        // keep the document when there is no filter or the filter accepts it
        if (documentFilter == null || ((d5.r_2) documentFilter.b).e(document) || ((Set) documentFilter.c).contains(document.a)) {
            // Locking on the map object lets several tasks that share one map run concurrently
            // without corrupting the HashMap.
            synchronized (hashMap) {
                hashMap.put(document.a, document);
            }
        }
    }
}
