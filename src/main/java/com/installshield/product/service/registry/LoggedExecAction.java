/*
 * Holds one logged command run: the command, its exit code, its output, and the user name,
 * password and workgroup it was given. Every value is set once in the constructor and there are no
 * setters, so an instance never changes after it is made.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;

/**
 * A command an install ran, logged under the software object that ran it.
 */
public class LoggedExecAction {
    private SoftwareObject parent;
    private String command;
    private int result;
    private String output;
    private String userName;
    private String password;
    private String workgroup;

    /**
     * Stores each argument as passed, with no checks, so any of them may be null and the matching
     * getter then returns null.
     */
    public LoggedExecAction(SoftwareObject parent, String command, int result, String output,
            String userName, String password, String workgroup) {
        this.parent = parent;
        this.command = command;
        this.result = result;
        this.output = output;
        this.userName = userName;
        this.password = password;
        this.workgroup = workgroup;
    }

    /**
     * The software object that ran the command.
     */
    public SoftwareObject getParents() {
        return parent;
    }

    public String getCommand() {
        return command;
    }

    /**
     * The command's exit code.
     */
    public int getResult() {
        return result;
    }

    public String getOutput() {
        return output;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getWorkgroup() {
        return workgroup;
    }
}
