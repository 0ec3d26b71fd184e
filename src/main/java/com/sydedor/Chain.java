package com.sydedor;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of steps. Each step is a console command and the delay, in seconds, waited after it
 * before the next step runs.
 */
public class Chain {

    private String name;
    private final List<Step> steps;

    public Chain(String name) {
        this(name, new ArrayList<>());
    }

    public Chain(String name, List<Step> steps) {
        this.name  = name;
        this.steps = new ArrayList<>(steps);
    }

    public String     getName()  { return name;  }
    public List<Step> getSteps() { return steps; }

    public void addStep(Step step)            { steps.add(step); }
    public void setStep(int index, Step step) { steps.set(index, step); }
    public void removeStep(int index)         { steps.remove(index); }
    public void rename(String newName)        { this.name = newName; }

    public static class Step {
        private final String command;
        private final int    delay;

        public Step(String command, int delay) {
            this.command = command;
            this.delay   = delay;
        }

        public String getCommand() { return command; }
        public int    getDelay()   { return delay;   }
    }
}
