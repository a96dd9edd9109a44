/*
 * Each compare call casts both arguments to the type the chosen kind expects, so one instance must
 * only sort elements of that type. Any kind outside 0 to 17 falls to the file-name prefix rule.
 * Several kinds sort descending by swapping the arguments. The time-based kinds put missing times
 * on fixed sides instead of throwing.
 */
package app.diagram;

import java.io.File;
import java.util.Comparator;

import firestore.util.FirestoreUtils;

import w4.Named;
import w4.FileEntry;

// one comparator class for several orderings, chosen by kind
public final class SortComparator implements Comparator
{
    /**
     * Fixed at construction; each compare call switches on it.
     */
    public final int kind;
    public SortComparator(int kind)
    {
        this.kind = kind;
    }
    @Override
    public final int compare(Object o1, Object o2)
    {
        switch (kind)
        {
            case 0:
            {
                RankedItem first = (RankedItem)o1;
                RankedItem second = (RankedItem)o2;
                // Equal characters put flagged items last.
                int compare = Integer.compare(first.ch, second.ch);
                // On a tie, both flagged gives 0, only the first flagged gives 1, and every other
                // case gives -1, including neither flagged.
                if (compare == 0)
                {
                    boolean trailing = first.flag;
                    if (trailing && second.flag)
                        compare = 0;
                    else if (trailing)
                        compare = 1;
                    else
                        compare = -1;
                }
                return compare;
            }
            case 1:
            {
                byte[] first = (byte[])o1;
                byte[] second = (byte[])o2;
                // Shorter arrays sort first whatever their contents; equal lengths compare byte by
                // byte as signed values, so {1, 2} against {1, 5} gives -3 and 0x80 sorts below 0.
                if (first.length == second.length)
                {
                    for (int i = 0; i < first.length; i++)
                    {
                        byte a = first[i];
                        byte b = second[i];
                        if (a != b)
                            return a - b;
                    }
                    return 0;
                }
                return first.length - second.length;
            }
            case 2:
            {
                R5.Implicant first = (R5.Implicant)o1;
                R5.Implicant second = (R5.Implicant)o2;
                // Ascending by weight.
                return Integer.compare(first.weight, second.weight);
            }
            case 3:
            {
                U1.TaskItem first = (U1.TaskItem)o1;
                U1.TaskItem second = (U1.TaskItem)o2;
                // When the guard reports the sorter class disabled, every pair compares as 0.
                boolean disabled = X1.CrashGuard.isDisabled(V1.TaskSorter.class);
                int result = 0;
                if (!disabled)
                {
                    try
                    {
                        // Larger time first: a first time of 5 against 3 gives -1; a null first
                        // time gives -1, and a null second time with a non-null first gives 1.
                        Long time = first.time;
                        if (time != null)
                        {
                            long firstTime = time;
                            Long otherTime = second.time;
                            if (otherTime == null)
                                return 1;
                            long secondTime = otherTime;
                            if (secondTime >= firstTime)
                            {
                                if (secondTime == firstTime)
                                    return result;
                                return 1;
                            }
                        }
                        result = -1;
                    }
                    catch (Throwable e)
                    {
                        // A throw before result becomes -1 is reported, and the pair compares as
                        // 0.
                        X1.CrashGuard.report(V1.TaskSorter.class, e);
                    }
                }
                return result;
            }
            // Same order as kind 3 without the guard: larger time first, a null first time gives
            // -1, and a non-null first against a null second gives 1.
            case 4:
            {
                U1.TaskItem first = (U1.TaskItem)o1;
                U1.TaskItem second = (U1.TaskItem)o2;
                Long time = first.time;
                if (time != null)
                {
                    long firstTime = time;
                    Long otherTime = second.time;
                    if (otherTime != null)
                    {
                        long secondTime = otherTime;
                        if (secondTime < firstTime)
                            return -1;
                        if (secondTime == firstTime)
                            return 0;
                    }
                    return 1;
                }
                return -1;
            }
            // Larger time first as in kind 4, with a null first time giving -1 and a null second
            // time against a non-null first giving 1.
            case 5:
            {
                Y1.Entry first = (Y1.Entry)o1;
                Y1.Entry second = (Y1.Entry)o2;
                Long time = first.time;
                int result = -1;
                if (time != null)
                {
                    long firstTime = time;
                    Long otherTime = second.time;
                    if (otherTime != null)
                    {
                        long secondTime = otherTime;
                        if (secondTime < firstTime)
                            return result;
                        if (secondTime == firstTime)
                            return 0;
                    }
                    result = 1;
                }
                return result;
            }
            // Key order first, with ids breaking ties through FirestoreUtils.compare.
            case 6:
            {
                firestore.local.LocalEntry first = (firestore.local.LocalEntry)o1;
                firestore.local.LocalEntry second = (firestore.local.LocalEntry)o2;
                int compare = first.key.compareWith(second.key);
                return compare == 0 ? FirestoreUtils.compare(first.id, second.id) : compare;
            }
            // Reverse priority of kind 6: ids first, keys only on a tie.
            case 7:
            {
                firestore.local.LocalEntry first = (firestore.local.LocalEntry)o1;
                firestore.local.LocalEntry second = (firestore.local.LocalEntry)o2;
                int compare = FirestoreUtils.compare(first.id, second.id);
                return compare == 0 ? first.key.compareWith(second.key) : compare;
            }
            case 8:
            {
                Long first = (Long)o1;
                // Descending, since the arguments are swapped, so 5 sorts before 3.
                return ((Long)o2).compareTo(first);
            }
            case 9:
            {
                g5.Snapshot first = (g5.Snapshot)o1;
                g5.Snapshot second = (g5.Snapshot)o2;
                // Ascending by version value, then by key.
                int compare = Long.compare(first.version.value, second.version.value);
                return compare == 0 ? first.key.compareTo(second.key) : compare;
            }
            case 10:
            {
                h5.Position first = (h5.Position)o1;
                h5.Position second = (h5.Position)o2;
                // By index through FirestoreUtils.compare.
                return FirestoreUtils.compare(first.index, second.index);
            }
            case 11:
                // Key order through compareWith.
                return ((g5.Key)o1).compareWith((g5.Key)o2);
            case 12:
            {
                com.google.firebase.firestore.model.a_2 first = (com.google.firebase.firestore.model.a_2)o1;
                com.google.firebase.firestore.model.a_2 second = (com.google.firebase.firestore.model.a_2)o2;
                // Orders by the keys Documents.keyOf extracts from each argument.
                return g5.Documents.keyOf(first).compareWith(g5.Documents.keyOf(second));
            }
            case 13:
            {
                d5.Node first = (d5.Node)o1;
                d5.Node second = (d5.Node)o2;
                // By range through its compareWith.
                return first.range.compareWith(second.range);
            }
            case 14:
                // Natural order; the two arguments must be mutually Comparable.
                return ((Comparable)o1).compareTo((Comparable)o2);
            case 15:
            {
                File file = (File)o1;
                // Newest file first, as the lastModified values are swapped.
                return Long.compare(((File)o2).lastModified(), file.lastModified());
            }
            case 16:
            {
                FileEntry first = (FileEntry)o1;
                FileEntry second = (FileEntry)o2;
                // Ascending by name, each entry read through Named.
                return ((Named)first).name.compareTo(((Named)second).name);
            }
            case 17:
            {
                File file = (File)o1;
                // File names in reverse alphabetical order.
                return ((File)o2).getName().compareTo(file.getName());
            }
            default:
            {
                File file = (File)o1;
                File other = (File)o2;
                String name = file.getName();
                // Compares only the first prefixLength characters of each name, so both names need
                // at least that many, and names sharing that prefix compare equal.
                int length = z4.FileNames.prefixLength;
                return name.substring(0, length).compareTo(other.getName().substring(0, length));
            }
        }
    }
}
