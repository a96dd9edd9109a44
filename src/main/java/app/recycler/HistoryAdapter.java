/*
 * Shows ListItem rows in a RecyclerView, each drawn by an AdapterConfig whose viewType equals the
 * row's. Configs are fixed at construction: onCreateViewHolder takes the first matching config's
 * factory, while onBindViewHolder passes the row payload to the last matching config's binder.
 * setItems either replaces the list outright on first use or runs a Myers-style diff, comparing
 * rows through callbackHandler, and then sends insert, remove, move and change events through a
 * batching callback. A selectionMode other than 345 applies each row's selected flag on bind and
 * turns off the item animator.
 */
package app.recycler;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import recyclerview.DiffComparator;
import recyclerview.DiffPosition;
import recyclerview.DiffRange;
import recyclerview.DiffResult;
import recyclerview.DiffSnake;

import factories.ItemFactory;
import historylist.HistoryItemBinder;
import firestore.local.LocalSerializer;
import text.ExprText;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.AppViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set true in the constructor; while it is true, the view tagged "divider" in the last row is
     * hidden on bind.
     */
    public final boolean showDivider;
    /**
     * AdapterConfig entries in constructor order, searched by viewType on both create and bind.
     */
    public final ArrayList bindings;
    /**
     * 345 is the default; any other value makes bind apply ListItem.selected and makes attach drop
     * the item animator.
     */
    public int selectionMode;
    public RecyclerView recyclerView;
    public HistoryItemBinder itemSource;
    /**
     * Rows shown; null until the first setItems, so getItemCount reports 0 before then.
     */
    public ArrayList items;
    public ItemFactory callbackHandler;
    public final ArrayList extras;

    public HistoryAdapter(AdapterConfig... configs) {
        super();
        boolean z = true;

        this.showDivider = z;
        this.bindings = new ArrayList();
        this.selectionMode = 345;
        this.extras = new ArrayList();

        AdapterConfig[] raw = configs;
        int len = raw.length;
        for (int i = 0; i < len; i++) {
            bindings.add(raw[i]);
        }
    }

    @Override
    public final int getItemCount() {
        ArrayList arr = items;
        if (arr == null) {
            return 0;
        }
        return arr.size();
    }

    @Override
    public final long getItemId(int position) {
        // Position doubles as the id, so a row's id changes whenever it moves.
        return (long)position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions past the end get -999, which onCreateViewHolder turns into an empty Space
        // holder.
        int itemsSize = items.size();
        if (position >= itemsSize) {
            return -999;
        }

        ListItem li = (ListItem) items.get(position);
        return li.viewType;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so onCreateViewHolder can get a Context for the Space placeholder.
        this.recyclerView = recyclerView;
        Context ctx = recyclerView.getContext();
        // Every attach installs a fresh vertical linear layout manager, replacing any manager set
        // before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        TypedValue tv = new TypedValue();
        Theme theme = recyclerView.getContext().getTheme();
        theme.resolveAttribute(0x7F040107, tv, true);

        if (selectionMode != 345) {
            // With selection in use, updates are applied without item animations.
            recyclerView.setItemAnimator(null);
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ItemViewHolder holder = (ItemViewHolder)h;

        int itemsSize = items.size();

        // The last config whose view type matches wins
        AdapterConfig matched = null;
        // getItemViewType is evaluated again for every config; if no config matches, the holder is
        // left as it was created.
        for (AdapterConfig config : (ArrayList<AdapterConfig>) bindings) {
            int type = getItemViewType(position);
            if (config.viewType == type) {
                matched = config;
            }
        }

        AdapterConfig found = matched;
        if (found != null) {
            ListItem item = (ListItem) items.get(position);

            AppViewHolder appHolder = holder.holder;
            ViewBinder viewBinder = found.binder;
            Object payload = item.payload;
            // The binder receives the raw payload, not the ListItem wrapper.
            viewBinder.bind(appHolder, payload);

            appHolder = holder.holder;


            int mode = selectionMode;
            if (mode != 345) {
                View view = appHolder.getView();
                view.setSelected(item.selected);
            }

            if (showDivider) {
                // If no view carries the divider tag, findViewWithTag returns null and the
                // resulting exception is only logged.
                if (position == items.size() - 1) {
                    try {
                        View view = appHolder.getView();
                        view.findViewWithTag("divider").setVisibility(View.GONE);
                    } catch (Exception ex) {
                        Log.d("RecyclerFactory", "onBindViewHolder: Could not find divider to hide");
                    }
                }
            }

            AppViewHolder ref = holder.holder;
            if (ref != null) {
                View view = ref.getView();
                // A new listener is made on every bind and captures the item and the position of
                // this bind.
                ItemClickListener listener = new ItemClickListener(this, item, position);
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -999 comes from getItemViewType for positions past the end; no AppViewHolder is attached
        // to the Space holder.
        if (viewType == -999) {
            Space divItem = new Space(recyclerView.getContext());
            return new ItemViewHolder(divItem);
        } else {
            // The first config with this view type supplies the factory, whereas binding uses the
            // last match, so duplicate view types can mix two configs.
            for (AdapterConfig config : (ArrayList<AdapterConfig>) bindings) {
                int binding = config.viewType;
                if (binding == viewType) {
                    AppViewHolder holder = config.factory.createViewHolder(parent);
                    View view = holder.getView();
                    ItemViewHolder result = new ItemViewHolder(view);
                    result.holder = holder;
                    return result;
                }
            }

            // Null when no config declares the requested view type.
            return null;
        }
    }

    /**
     * The first call keeps a copy of the caller's list and refreshes everything. Later calls diff old
     * against new, copy newItems into that same list and send fine-grained updates; newItems must
     * then be non-null.
     */
    public final void setItems(ArrayList newItems) {
        ArrayList oldItems = items;
        if (oldItems == null) {
            items = newItems == null ? null : new ArrayList(newItems);
            notifyDataSetChanged();
            return;
        }

        ItemFactory handler = callbackHandler;
        // Wraps both lists and the handler; its areItemsTheSame answers every item comparison in
        // the snake search below.
        LocalSerializer serializer = new LocalSerializer(9, false);
        serializer.oldItems = oldItems;
        serializer.newItems = newItems;
        serializer.handler = handler;

        int oldSize = oldItems.size();
        int newSize = newItems.size();

        // snakes collects diagonal runs of matching items; stack holds the ranges still to split,
        // starting with the whole of both lists.
        ArrayList snakes = new ArrayList();
        ArrayList stack = new ArrayList();
        DiffRange range = new DiffRange();
        range.oldListStart = 0;
        range.oldListEnd = oldSize;
        range.newListStart = 0;
        range.newListEnd = newSize;
        stack.add(range);

        // Both arrays are indexed by max + k for diagonal k, so max must exceed the largest
        // reachable k plus delta; for example, old 3 and new 2 give max 6 and arrays of length 12.
        int max = oldSize + newSize + Math.abs(oldSize - newSize);
        int maxBack = max * 2;
        int[] forward = new int[maxBack];
        int[] backward = new int[maxBack];
        ArrayList rangePool = new ArrayList();
        while (!stack.isEmpty()) {
            range = (DiffRange) stack.remove(stack.size() - 1);
            int oldStart = range.oldListStart;
            int oldEnd = range.oldListEnd;
            int newStart = range.newListStart;
            int newEnd = range.newListEnd;
            int oldRangeSize = oldEnd - oldStart;
            int newRangeSize = newEnd - newStart;

            // Search the middle snake of the range from both ends at once
            DiffSnake snake;
            search: {
                if (oldRangeSize >= 1 && newRangeSize >= 1) {
                    // delta is the diagonal where the backward search starts, and its parity
                    // decides which pass checks for overlap; for example, old 3 and new 2 give
                    // delta 1 (odd) and dLimit 3.
                    int delta = oldRangeSize - newRangeSize;
                    int dLimit = (oldRangeSize + newRangeSize + 1) / 2;
                    int start = max - dLimit - 1;
                    int end = max + dLimit + 1;
                    // Only the window the passes can reach is reset: forward x values to 0 and
                    // backward x values to the old size of the range.
                    Arrays.fill(forward, start, end, 0);
                    Arrays.fill(backward, start + delta, end + delta, oldRangeSize);
                    boolean odd = delta % 2 != 0;
                    for (int d = 0; d <= dLimit; d++) {
                        for (int k = -d; k <= d; k += 2) {
                            int startX;
                            boolean removal;
                            // Step down from k+1 (an insertion, x unchanged) unless k-1 reaches
                            // further, otherwise step right from k-1 (a removal, x+1); the edge
                            // diagonals -d and d have only one neighbour.
                            if (k == -d || (k != d && forward[max + k - 1] < forward[max + k + 1])) {
                                startX = forward[max + k + 1];
                                removal = false;
                            } else {
                                startX = forward[max + k - 1] + 1;
                                removal = true;
                            }
                            int startY = startX - k;
                            // Follow the diagonal for as long as the items match.
                            while (startX < oldRangeSize && startY < newRangeSize
                                    && serializer.areItemsTheSame(oldStart + startX, newStart + startY)) {
                                startX++;
                                startY++;
                            }
                            forward[max + k] = startX;
                            // With odd delta the forward pass checks the shared diagonals, and
                            // reaching or passing the backward x means the middle snake lies
                            // between the two x values.
                            if (odd && k >= delta - d + 1 && k <= delta + d - 1) {
                                int backwardX = backward[max + k];
                                if (startX >= backwardX) {
                                    snake = new DiffSnake();
                                    snake.x = backwardX;
                                    snake.y = backwardX - k;
                                    snake.size = startX - backwardX;
                                    snake.removal = removal;
                                    snake.reverse = false;
                                    break search;
                                }
                            }
                        }
                        for (int k = -d; k <= d; k += 2) {
                            int backwardK = k + delta;
                            int startX;
                            boolean removal;
                            // Mirrors the forward step, walking up and left from the end of the
                            // range; backward holds the smallest x reached on each diagonal.
                            if (backwardK == d + delta
                                    || (backwardK != -d + delta && backward[max + backwardK - 1] < backward[max + backwardK + 1])) {
                                startX = backward[max + backwardK - 1];
                                removal = false;
                            } else {
                                startX = backward[max + backwardK + 1] - 1;
                                removal = true;
                            }
                            int startY = startX - backwardK;
                            while (startX > 0 && startY > 0
                                    && serializer.areItemsTheSame(oldStart + startX - 1, newStart + startY - 1)) {
                                startX--;
                                startY--;
                            }
                            backward[max + backwardK] = startX;
                            // With even delta the backward pass makes the overlap check instead.
                            if (!odd && backwardK >= -d && backwardK <= d) {
                                int forwardX = forward[max + backwardK];
                                if (forwardX >= startX) {
                                    snake = new DiffSnake();
                                    snake.x = startX;
                                    snake.y = startX - backwardK;
                                    snake.size = forwardX - startX;
                                    snake.removal = removal;
                                    snake.reverse = true;
                                    break search;
                                }
                            }
                        }
                    }
                    // Reached only when the two searches never meet within dLimit rounds.
                    throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
                }
                // A range that is empty on either side has no snake.
                snake = null;
            }

            if (snake != null) {
                // Zero-length snakes still split the range but are not recorded.
                if (snake.size > 0) {
                    snakes.add(snake);
                }
                // Converts the snake from range-relative to absolute list positions.
                snake.x += range.oldListStart;
                snake.y += range.newListStart;

                // Part before the snake, reusing a pooled range when possible
                DiffRange left;
                if (rangePool.isEmpty()) {
                    left = new DiffRange();
                } else {
                    left = (DiffRange) rangePool.remove(rangePool.size() - 1);
                }
                left.oldListStart = range.oldListStart;
                left.newListStart = range.newListStart;
                // The left part ends where the snake begins; for a forward snake it also drops the
                // single removal or insertion step that led into the snake.
                if (snake.reverse) {
                    left.oldListEnd = snake.x;
                    left.newListEnd = snake.y;
                } else if (snake.removal) {
                    left.oldListEnd = snake.x - 1;
                    left.newListEnd = snake.y;
                } else {
                    left.oldListEnd = snake.x;
                    left.newListEnd = snake.y - 1;
                }
                stack.add(left);

                // Part after the snake
                if (snake.reverse) {
                    if (snake.removal) {
                        int snakeX = snake.x;
                        int snakeSize = snake.size;
                        range.oldListStart = snakeX + snakeSize + 1;
                        range.newListStart = snake.y + snakeSize;
                    } else {
                        int snakeX = snake.x;
                        int snakeSize = snake.size;
                        range.oldListStart = snakeX + snakeSize;
                        range.newListStart = snake.y + snakeSize + 1;
                    }
                } else {
                    int snakeX = snake.x;
                    int snakeSize = snake.size;
                    range.oldListStart = snakeX + snakeSize;
                    range.newListStart = snake.y + snakeSize;
                }
                // The popped range object is reused as the right part and is pushed after the left
                // part, so it is processed first.
                stack.add(range);
            } else {
                // Empty ranges are recycled for later left parts.
                rangePool.add(range);
            }
        }

        // Snakes are ordered by position so that dispatch can walk them from the end.
        Collections.sort(snakes, DiffComparator.POSITION_COMPARATOR);
        // DiffResult supplies the list sizes, the per-item status flags and whether moves are
        // detected.
        DiffResult result = new DiffResult(serializer, snakes, forward, backward);

        // The adapter already reports the new rows when the events below arrive.
        items.clear();
        items.addAll(newItems);

        AdapterListUpdateCallback r = new AdapterListUpdateCallback(this);
        // Batching merges adjacent events of the same kind into one notify call; dispatchLastEvent
        // at the end flushes the last pending event.
        BatchingListUpdateCallback batchingUpdate = new BatchingListUpdateCallback(r);

        // Dispatch the updates from the end of the lists towards the start
        ArrayList postponedUpdates = new ArrayList();
        // Walking backwards leaves every position below the current point untouched by earlier
        // events, so old indexes stay valid there.
        int diagonal = snakes.size() - 1;
        int x = result.oldListSize;
        int y = result.newListSize;

        for (; diagonal >= 0; --diagonal) {
            DiffSnake snake = (DiffSnake) snakes.get(diagonal);
            int size = snake.size;
            int endX = snake.x + size;
            int endY = snake.y + size;
            int[] oldStatuses = result.oldItemStatuses;
            boolean detectMoves = result.detectMoves;

            // Old items between this snake's end and the previous point x were removed or moved
            // away.
            if (endX < x) {
                int count = x - endX;
                if (!detectMoves) {
                    // Without move detection, the whole gap is sent as one removal.
                    batchingUpdate.onRemoved(endX, count);
                } else {
                    for (int i = count - 1; i >= 0; i--) {
                        int pos = endX + i;
                        int status = oldStatuses[pos];
                        // The low five bits hold a flag and the higher bits are the key
                        // findPostponedUpdate looks up: 0 is a plain removal, 16 a move whose
                        // other end is not reached yet, and 4 or 8 a move whose other end is
                        // already recorded, with 4 also a content change.
                        int flag = status & 0x1f;
                        if (flag != 0) {
                            if (flag != 4 && flag != 8) {
                                if (flag != 16) {
                                    String message = ExprText.buildWithInt(pos, "unknown flag for pos ", " ")
                                            .append(Long.toBinaryString(flag)).toString();
                                    throw new IllegalStateException(message);
                                }
                                // Records where this item now sits, so the matching insertion can
                                // emit the move later.
                                postponedUpdates.add(new DiffPosition(pos, pos, true));
                            } else {
                                DiffPosition update = DiffResult.findPostponedUpdate(status >> 5, postponedUpdates, false);
                                // The recorded insertion lies above pos, so taking pos out first
                                // shifts the target down by one.
                                batchingUpdate.onMoved(pos, update.currentPos - 1);
                                if (flag == 4) {
                                    int changedPos = update.currentPos - 1;
                                    batchingUpdate.onChanged(changedPos, 1, null);
                                }
                            }
                        } else {
                            batchingUpdate.onRemoved(pos, 1);
                            // Because dispatch runs backwards, every postponed entry lies after
                            // pos, and each shifts down by one.
                            Iterator iterator = postponedUpdates.iterator();
                            while (iterator.hasNext()) {
                                ((DiffPosition) iterator.next()).currentPos--;
                            }
                        }
                    }
                }
            }

            // New items from this snake's end up to y were inserted or moved in; they go in at
            // endX, which in the current list lies just after the snake.
            if (endY < y) {
                int count = y - endY;
                if (!detectMoves) {
                    batchingUpdate.onInserted(endX, count);
                } else {
                    for (int i = count - 1; i >= 0; i--) {
                        int pos = endY + i;
                        int status = result.newItemStatuses[pos];
                        int flag = status & 0x1f;
                        if (flag != 0) {
                            if (flag != 4 && flag != 8) {
                                if (flag != 16) {
                                    String message = ExprText.buildWithInt(pos, "unknown flag for pos ", " ")
                                            .append(Long.toBinaryString(flag)).toString();
                                    throw new IllegalStateException(message);
                                }
                                // Placeholder for a move whose source has not been reached yet and
                                // will later be moved to this slot.
                                postponedUpdates.add(new DiffPosition(pos, endX, false));
                            } else {
                                // The postponed removal's currentPos is where the source item now
                                // sits, and it moves to endX.
                                batchingUpdate.onMoved(DiffResult.findPostponedUpdate(status >> 5, postponedUpdates, true).currentPos, endX);
                                if (flag == 4) {
                                    batchingUpdate.onChanged(endX, 1, null);
                                }
                            }
                        } else {
                            batchingUpdate.onInserted(endX, 1);
                            // Each insertion at endX pushes every postponed entry, all at or after
                            // endX, up by one.
                            Iterator iterator = postponedUpdates.iterator();
                            while (iterator.hasNext()) {
                                ((DiffPosition) iterator.next()).currentPos++;
                            }
                        }
                    }
                }
            }

            // Items inside the snake that were marked as changed
            for (int i = size - 1; i >= 0; i--) {
                int pos = snake.x + i;
                // Flag 2 marks a snake item whose content changed; its old index is still its
                // current index, since nothing before it has been touched yet.
                if ((oldStatuses[pos] & 0x1f) == 2) {
                    batchingUpdate.onChanged(pos, 1, null);
                }
            }

            // The snake's start becomes the end point for the next, earlier gap.
            x = snake.x;
            y = snake.y;
        }

        batchingUpdate.dispatchLastEvent();
    }

    /** The history sheet's name for {@link #selectionMode}. */
    public int getRowHeight() {
        return selectionMode;
    }

    public void setRowHeight(int mode) {
        this.selectionMode = mode;
    }

    /** The history sheet's name for {@link #callbackHandler} (compares rows for the diff). */
    public ItemFactory getItemFactory() {
        return callbackHandler;
    }

    public void setItemFactory(ItemFactory handler) {
        this.callbackHandler = handler;
    }

    /** The history sheet's name for {@link #itemSource} (handles a tapped row). */
    public HistoryItemBinder getBinder() {
        return itemSource;
    }

    public void setBinder(HistoryItemBinder binder) {
        this.itemSource = binder;
    }
}
