package unnamed;

import java.util.ArrayList;

/** The values of a repeated field. */
public class ProtoList<E> extends ArrayList<E> {
}
