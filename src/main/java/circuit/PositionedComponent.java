/*
 * Adds a box position and size to Component. setPosition re-runs refresh after every move so
 * attached nodes follow, and exceptions from refresh are printed, not thrown.
 */
package circuit;

public abstract class PositionedComponent extends Component 
{
      public int x;
      public int y;
      public int width;
      public int height;
      public static int defaultSpawnX = 25;
      public static int defaultSpawnY = 25;
      public boolean dirty;

      public final void setPosition(int x, int y) {
          this.x = x;
          this.y = y;
          try {refresh();} catch (Exception e) {e.printStackTrace();}
      }

      public PositionedComponent(int x, int y, int width, int height)
      {
          // generateId and refresh are virtual calls made from this constructor, so they run
          // before any subclass field initializers.
          this.label = generateId();
          this.width = width;
          this.height = height;
          this.refresh();
          this.setPosition(x, y);
          this.dirty = false;
      }
}
