/*
 * Protocol Buffers lite message holding one string field, experimentId_, under field number 1. The
 * protobuf runtime drives it through dynamicMethod, which creates instances and builders, supplies
 * the field layout, returns the shared default instance and lazily builds a single parser. The
 * static block must run first, so that DEFAULT_INSTANCE exists and is registered before any
 * builder, parser or message-info request uses it.
 */
package app.experiment;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Experiment extends
    GeneratedMessageLite<Experiment, Experiment.ExperimentBuilder> implements
    MessageLiteOrBuilder {
  private Experiment() {
  }
  public static final int EXPERIMENT_ID_FIELD_NUMBER = 1;
  private String experimentId_ = "";

  public static final class ExperimentBuilder extends
      GeneratedMessageLite.Builder<
        Experiment, ExperimentBuilder> implements
      MessageLiteOrBuilder {
    private ExperimentBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // Any method kind not handled by these cases reaches the UnsupportedOperationException at the
    // end.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Experiment();
      }
      case NEW_BUILDER: {
        return new ExperimentBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "experimentId_",
          };
          String info =
              "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Experiment> parser = PARSER;
        // Double-checked locking on the class. Reading the volatile PARSER skips the lock once the
        // parser is set, and the second read inside the lock stops two threads from each creating
        // a parser.
        if (parser == null) {
          synchronized (Experiment.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<Experiment>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Always returns 1, and the setter ignores its argument, so every instance counts as
      // initialized and nothing is cached.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final Experiment DEFAULT_INSTANCE;
  static {
    Experiment defaultInstance = new Experiment();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Experiment.class, defaultInstance);
  }

  private static volatile Parser<Experiment> PARSER;

}
