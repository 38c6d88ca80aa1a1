#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// Overlay of the texture (blend) on the vertex colour (base).
void main() {
    vec4 blend = texture2D(u_texture, v_texCoords);
    vec3 base = v_color.rgb;
    vec3 result = mix(2.0 * base * blend.rgb, 1.0 - 2.0 * (1.0 - base) * (1.0 - blend.rgb), step(0.5, base));
    gl_FragColor = vec4(result, blend.a * v_color.a);
}
