/*
 * Checked exception solveTask throws to make collectScenarios rerun its scheduling pass.
 */
package com.zenbetro.scenario;

public class RestartException extends Exception {
  public RestartException() {
  }

  public RestartException(String s) {
    super(s);
  }
}
