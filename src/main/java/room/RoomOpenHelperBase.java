/*
 * Empty abstract base implementing OpenHelperSpec, adding no members of its own.
 */
package room;

import sqlitehelper.OpenHelperSpec;

public abstract class RoomOpenHelperBase implements OpenHelperSpec {
}
