/*
 * JYaml simple-object wrapper that stores a MovementType as its integer internal type. When
 * loading, setObject turns an Integer into the matching MovementType, and when saving,
 * getOutputValue writes that integer back.
 */
package uk.co.brivito.zalleto.desktop.jyaml;

import com.zalleto.models.MovementType;

import org.ho.yaml.wrapper.AbstractWrapper;
import org.ho.yaml.wrapper.SimpleObjectWrapper;

public class MovementTypeWrapper extends AbstractWrapper implements SimpleObjectWrapper {

    public MovementTypeWrapper(Class type) {
        super(type);
    }

    @Override
    public void setObject(Object obj) {
        if (obj instanceof Integer) {
            MovementType t = MovementType.find((Integer) obj);
            super.setObject(t);
        } else {
            super.setObject(obj);
        }
    }

    public Class expectedArgType() {
        return Integer.class;
    }

    public Object getOutputValue() {
        return new Integer(((MovementType) getObject()).getInternalType());
    }
}
