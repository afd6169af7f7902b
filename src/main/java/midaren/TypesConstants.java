/*
 * Shared name of the event types table for code using this interface.
 */
package midaren;

public interface TypesConstants {
  final static String
    EVENT_TYPES_TABLE = "EVENT_TYPES"
    ;
}
