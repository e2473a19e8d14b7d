package resources.i18n;

/** A message interface extending two others: its bundle has both as parents. */
public interface CombinedMessages extends SampleMessages, OtherMessages {
}
