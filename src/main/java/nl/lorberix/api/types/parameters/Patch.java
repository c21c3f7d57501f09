/*
 * Fluent builder for one patch operation holding op, path and value; each setter returns this, so
 * calls chain.
 */
package nl.lorberix.api.types.parameters;

import nl.lorberix.api.tools.PatchGenerator;
import nl.lorberix.api.types.BaseType;

public class Patch implements BaseType {
    public String op;
    public String path;
    public Object value;

    public Patch setOp(String op) {
        this.op = op;
        return this;
    }

    /**
     * Takes a PatchGenerator.PatchOp and stores the string its get method returns.
     */
    public Patch setOp(PatchGenerator.PatchOp op) {
        return setOp(op.get());
    }

    public Patch setPath(String path) {
        this.path = path;
        return this;
    }

    public Patch setValue(Object value) {
        this.value = value;
        return this;
    }
}
