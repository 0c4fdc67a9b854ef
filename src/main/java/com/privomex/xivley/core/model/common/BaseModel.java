package com.privomex.xivley.core.model.common;

import java.io.Serializable;

/**
 * Base of the models exchanged with the server.
 */
public class BaseModel implements Serializable {
}
