/*
 * An IOException subtype with no added state, usable only within this package.
 */
package com.zalleto.io;

import java.io.IOException;

class ReaderConnectionError extends IOException {
}
