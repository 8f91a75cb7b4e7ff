/*
 * Implements JYaml's SimpleObjectWrapper interface, but each of its eight methods throws
 * UnsupportedOperationException. Any call to them while reading or writing YAML ends in that
 * exception.
 */
package uk.co.brivito.zalleto.desktop.jyaml;

import org.ho.yaml.YamlConfig;
import org.ho.yaml.wrapper.ObjectWrapper;
import org.ho.yaml.wrapper.SimpleObjectWrapper;

/**
 * It does not extend AbstractWrapper as MovementTypeWrapper does, so it declares every wrapper
 * method itself, including the type, prototype, configuration and create-listener hooks.
 */
public class ReaderConfigurationWrapper implements SimpleObjectWrapper {

    public Class expectedArgType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Object getOutputValue() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Object getObject() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setObject(Object obj) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Class getType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Object createPrototype() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setYamlConfig(YamlConfig config) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addCreateHandler(ObjectWrapper.CreateListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
